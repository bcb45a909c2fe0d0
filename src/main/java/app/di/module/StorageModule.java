package app.di.module;

import android.content.Context;

import app.session.storage.EncryptedSessionPrefs;
import app.session.storage.PrefsStore;

/**
 * Binds the encrypted preference store and the repository built on it (see ApiRepositoryProvider).
 */
public final class StorageModule {
    public PrefsStore providePrefsStore(Context context) {
        return new EncryptedSessionPrefs(context);
    }
}

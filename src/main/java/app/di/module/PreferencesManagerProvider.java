package app.di.module;

import javax.inject.Provider;

import app.session2.SessionPrefs;
import app.session.storage.PrefsStore;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

/**
 * Wraps the PrefsStore from its upstream provider in a new SessionPrefs on each get(), after
 * null-checking the PreferenceModule and the store.
 */
public final class PreferencesManagerProvider implements Provider {
    public final PreferenceModule module;
    public final Provider<PrefsStore> preferencesManagerProvider;

    public PreferencesManagerProvider(PreferenceModule preferenceModule, Provider<PrefsStore> preferencesManagerProvider) {
        this.module = preferenceModule;
        this.preferencesManagerProvider = preferencesManagerProvider;
    }

    @Override
    public Object get() {
        PreferenceModule preferenceModule = this.module;
        // The store is fetched before the checks, and a null store fails with the label
        // prefManager rather than the field's name.
        PrefsStore prefsStore = this.preferencesManagerProvider.get();
        Objects.requireNonNull(preferenceModule);
        Intrinsics.checkNotNullParameter(prefsStore, "prefManager");
        return new SessionPrefs(prefsStore);
    }
}

package app.di.module;

import app.session2.SessionPrefs;
import app.session.storage.PrefsStore;

import d.s.c.j_2;

import java.util.Objects;

/**
 * Builds a SessionPrefs over the shared PrefsStore; every get() returns a new wrapper around
 * whatever store the provider yields.
 */
public final class PreferencesManagerProvider implements l.a.a {
    public final PreferenceModule module;
    public final l.a.a<PrefsStore> preferencesManagerProvider;

    public PreferencesManagerProvider(PreferenceModule preferenceModule, l.a.a<PrefsStore> preferencesManagerProvider) {
        this.module = preferenceModule;
        this.preferencesManagerProvider = preferencesManagerProvider;
    }

    @Override
    public Object get() {
        PreferenceModule preferenceModule = this.module;
        PrefsStore prefsStore = (PrefsStore) this.preferencesManagerProvider.get();
        Objects.requireNonNull(preferenceModule);
        // A null store fails here under the label "prefManager".
        j_2.e(prefsStore, "prefManager");
        return new SessionPrefs(prefsStore);
    }
}

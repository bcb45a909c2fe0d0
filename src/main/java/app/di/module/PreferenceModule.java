package app.di.module;

/**
 * Binds the session store (see PreferencesManagerProvider).
 */
public final class PreferenceModule {
}

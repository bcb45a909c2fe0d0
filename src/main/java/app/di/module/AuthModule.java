package app.di.module;

/**
 * Binds the auth repository (see Auth0ManagerProvider).
 */
public final class AuthModule {
}

package app.di.module;

/**
 * Binds the sign-in manager (see ApiManagerProvider).
 */
public final class BleModule {
}

package app.di.module;

import javax.inject.Provider;

import android.content.Context;

import app.auth.web.AuthManager;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

/**
 * Builds a new AuthManager from the supplied Context on each get(), after checking that the
 * BleModule and the context are non-null.
 */
public final class ApiManagerProvider implements Provider {
    public final BleModule module;
    public final Provider<Context> contextProvider;

    public ApiManagerProvider(BleModule bleModule, Provider<Context> contextProvider) {
        this.module = bleModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        BleModule bleModule = this.module;
        // The context is fetched before any null check, so the upstream provider runs even when
        // the module is null.
        Context context = this.contextProvider.get();
        Objects.requireNonNull(bleModule);
        Intrinsics.checkNotNullParameter(context, "context");
        return new AuthManager(context);
    }
}

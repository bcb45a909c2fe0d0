package app.di.module;

import android.content.Context;

import app.auth.web.AuthManager;

import d.s.c.j_2;

import java.util.Objects;

/**
 * Despite the module and class names, each get() builds a fresh AuthManager from the injected
 * Context.
 */
public final class ApiManagerProvider implements l.a.a {
    public final BleModule module;
    public final l.a.a<Context> contextProvider;

    public ApiManagerProvider(BleModule bleModule, l.a.a<Context> contextProvider) {
        this.module = bleModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        BleModule bleModule = this.module;
        Context context = (Context) this.contextProvider.get();
        Objects.requireNonNull(bleModule);
        // A null Context fails here with the parameter name "context".
        j_2.e(context, "context");
        return new AuthManager(context);
    }
}

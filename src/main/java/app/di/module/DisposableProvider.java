package app.di.module;

import java.util.Objects;

/**
 * Returns a new k.a.g.a on every call, so consumers never share one instance.
 */
public final class DisposableProvider implements l.a.a {
    public final ContextModule module;

    public DisposableProvider(ContextModule contextModule) {
        this.module = contextModule;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(this.module);
        return new k.a.g.a();
    }
}

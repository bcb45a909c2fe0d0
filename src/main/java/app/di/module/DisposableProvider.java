package app.di.module;

import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;

import java.util.Objects;

/**
 * Returns a new CompositeDisposable on every call, so consumers never share one instance.
 */
public final class DisposableProvider implements Provider {
    public final ContextModule module;

    public DisposableProvider(ContextModule contextModule) {
        this.module = contextModule;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(this.module);
        return new CompositeDisposable();
    }
}

/*
 * Provider for the Presenter bound in the activity component: each get() returns a new
 * BasePresenter with its own CompositeDisposable.
 */
package app.di.module;

import app.mvp.base.BasePresenter;
import app.mvp.base.Presenter;
import app.session2.SessionStore;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

/**
 * Builds the presenter of the activity that hosts the login screen.
 */
public final class MainPresenterFactory implements Provider<Presenter> {
    public final ActivityModule module;
    public final Provider<SessionStore> sessionStoreProvider;

    public MainPresenterFactory(ActivityModule module, Provider<SessionStore> sessionStoreProvider) {
        this.module = module;
        this.sessionStoreProvider = sessionStoreProvider;
    }

    @Override
    public Presenter get() {
        // ActivityComponentImpl memoizes this with DoubleCheck, so there is one presenter per
        // activity component.
        return new BasePresenter(new CompositeDisposable());
    }
}

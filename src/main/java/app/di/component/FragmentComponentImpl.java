/*
 * Wires one memoized login presenter per fragment component. It feeds the presenter the shared
 * repositories, session store and Gson from the application component, together with a disposable
 * provider built from the context module.
 */
package app.di.component;

import app.di.module.ContextModule;
import app.di.module.DisposableProvider;
import app.di.module.LoginPresenterProvider;
import app.login.listeners.LoginPresenter;
import app.repository.AuthRepository;
import app.repository.DashboardRepository;
import app.session2.SessionStore;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

/**
 * The login presenter of a fragment component, built over the application graph.
 */
@SuppressWarnings("unchecked")
public final class FragmentComponentImpl implements FragmentComponent {
    public final Provider<LoginPresenter> loginPresenterProvider;

    FragmentComponentImpl(ContextModule contextModule, AppComponent appComponent) {
        // Method references defer the lookup to each get(), which returns the application
        // component's own cached instances.
        Provider<DashboardRepository> dashboardRepositoryProvider = appComponent::arubaRepository;
        Provider<AuthRepository> auth0RepositoryProvider = appComponent::authRepository;
        Provider<SessionStore> dataManagerProvider = appComponent::dataManager;
        Provider<Gson> gsonProvider = appComponent::gson;
        // DoubleCheck builds the presenter on its first get() and returns the same instance
        // afterwards.
        loginPresenterProvider = DoubleCheck.provider((Provider<LoginPresenter>) new LoginPresenterProvider(contextModule,
                dashboardRepositoryProvider, auth0RepositoryProvider, dataManagerProvider,
                (Provider<CompositeDisposable>) new DisposableProvider(contextModule), gsonProvider));
    }
}

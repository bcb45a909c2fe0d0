package app.di.module;

import com.google.gson.Gson;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;

import app.repository.AuthRepository;
import app.repository.DashboardRepository;
import app.session2.SessionStore;
import app.login.listeners.LoginPresenter;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

/**
 * Builds a new LoginPresenter on each get() from five dependencies drawn from their own providers:
 * a DashboardRepository, an AuthRepository, a SessionStore, a CompositeDisposable and a Gson. The
 * ContextModule is only null-checked. Dependencies are fetched first, then validated, then passed
 * to the constructor in the same order.
 */
public final class LoginPresenterProvider implements Provider {
    public final ContextModule module;
    public final Provider<DashboardRepository> dashboardRepositoryProvider;
    public final Provider<AuthRepository> auth0RepositoryProvider;
    public final Provider<SessionStore> dataManagerProvider;
    public final Provider<CompositeDisposable> disposableProvider;
    public final Provider<Gson> gsonProvider;

    /**
     * Providers are only stored here, and none is called until get(), so the order in which the
     * graph is constructed does not matter for them.
     */
    public LoginPresenterProvider(ContextModule contextModule,
                                            Provider<DashboardRepository> dashboardRepositoryProvider,
                                            Provider<AuthRepository> auth0RepositoryProvider,
                                            Provider<SessionStore> dataManagerProvider,
                                            Provider<CompositeDisposable> disposableProvider,
                                            Provider<Gson> gsonProvider) {
        this.module = contextModule;
        this.dashboardRepositoryProvider = dashboardRepositoryProvider;
        this.auth0RepositoryProvider = auth0RepositoryProvider;
        this.dataManagerProvider = dataManagerProvider;
        this.disposableProvider = disposableProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public Object get() {
        ContextModule contextModule = this.module;
        DashboardRepository dashboardRepository = this.dashboardRepositoryProvider.get();
        AuthRepository authRepository = this.auth0RepositoryProvider.get();
        SessionStore sessionStore = this.dataManagerProvider.get();
        CompositeDisposable disposable = this.disposableProvider.get();
        Gson gson = this.gsonProvider.get();
        // The module check runs after all five providers have been called, so their work is done
        // even if this check fails.
        Objects.requireNonNull(contextModule);
        // Each check names the dependency in its failure message, and a null stops construction
        // before any presenter exists.
        Intrinsics.checkNotNullParameter(dashboardRepository, "dashboardRepository");
        Intrinsics.checkNotNullParameter(authRepository, "auth0Repository");
        Intrinsics.checkNotNullParameter(sessionStore, "dataManager");
        Intrinsics.checkNotNullParameter(disposable, "disposable");
        Intrinsics.checkNotNullParameter(gson, "gson");
        // Argument order matches the LoginPresenter constructor: dashboard repository, auth
        // repository, session store, disposable, then Gson.
        return new LoginPresenter(dashboardRepository, authRepository, sessionStore, disposable, gson);
    }
}

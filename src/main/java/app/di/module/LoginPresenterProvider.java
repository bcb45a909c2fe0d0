package app.di.module;

import app.repository.AuthRepository;
import app.repository.DashboardRepository;
import app.session2.SessionStore;
import app.login.listeners.LoginPresenter;

import d.s.c.j_2;

import java.util.Objects;

/**
 * Assembles a LoginPresenter from five dependencies; each one is fetched from its own provider on
 * every get().
 */
public final class LoginPresenterProvider implements l.a.a {
    public final ContextModule module;
    public final l.a.a<DashboardRepository> dashboardRepositoryProvider;
    public final l.a.a<AuthRepository> auth0RepositoryProvider;
    public final l.a.a<SessionStore> dataManagerProvider;
    public final l.a.a<k.a.g.a> disposableProvider;
    public final l.a.a<b.e.c.k_2> gsonProvider;

    public LoginPresenterProvider(ContextModule contextModule,
                                            l.a.a<DashboardRepository> dashboardRepositoryProvider,
                                            l.a.a<AuthRepository> auth0RepositoryProvider,
                                            l.a.a<SessionStore> dataManagerProvider,
                                            l.a.a<k.a.g.a> disposableProvider,
                                            l.a.a<b.e.c.k_2> gsonProvider) {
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
        // All dependencies are fetched before any check runs, so a provider that throws fails
        // before the null checks.
        DashboardRepository dashboardRepository = (DashboardRepository) this.dashboardRepositoryProvider.get();
        AuthRepository authRepository = (AuthRepository) this.auth0RepositoryProvider.get();
        SessionStore sessionStore = (SessionStore) this.dataManagerProvider.get();
        k.a.g.a disposable = (k.a.g.a) this.disposableProvider.get();
        b.e.c.k_2 gson = (b.e.c.k_2) this.gsonProvider.get();
        // The checks run in constructor argument order; the first null one names its parameter in
        // the failure.
        Objects.requireNonNull(contextModule);
        j_2.e(dashboardRepository, "dashboardRepository");
        j_2.e(authRepository, "auth0Repository");
        j_2.e(sessionStore, "dataManager");
        j_2.e(disposable, "disposable");
        j_2.e(gson, "gson");
        // Argument order must match the LoginPresenter constructor: dashboard, auth, session,
        // disposable, gson.
        return new LoginPresenter(dashboardRepository, authRepository, sessionStore, disposable, gson);
    }
}

/*
 * Supplies SelectAccountPresenter instances to the injection graph. Each get() builds a new
 * presenter whose only dependency is the repository taken from apiServiceProvider. The module and
 * session-store provider are held as public fields next to it.
 */
package app.di.module;

import app.account.selection.SelectAccountPresenter;
import app.repository.DashboardRepository;
import app.session2.SessionStore;

import javax.inject.Provider;

/**
 * Builds the account selection presenter over the repository.
 */
public final class SelectAccountPresenterFactory implements Provider<SelectAccountPresenter> {
    public final ActivityModule module;
    public final Provider<SessionStore> sessionStoreProvider;
    public final Provider<DashboardRepository> apiServiceProvider;

    public SelectAccountPresenterFactory(ActivityModule module, Provider<SessionStore> sessionStoreProvider, Provider<DashboardRepository> apiServiceProvider) {
        this.module = module;
        this.sessionStoreProvider = sessionStoreProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public SelectAccountPresenter get() {
        // The repository provider is asked again on every call. Whether presenters share one
        // repository therefore depends on how that provider is scoped, not on this factory.
        return new SelectAccountPresenter(apiServiceProvider.get());
    }
}

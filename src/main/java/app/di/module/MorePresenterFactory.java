/*
 * Each get() creates a new More screen presenter bound to the module's activity.
 */
package app.di.module;

import app.more.MorePresenter;
import app.more.MorePresenterImpl;
import app.repository.DashboardRepository;
import app.session2.SessionStore;

import com.cyletra.uxi.ArubaApp;

import javax.inject.Provider;

/**
 * Builds the More screen presenter over the activity, the repository and the application's auth
 * repository.
 */
public final class MorePresenterFactory implements Provider<MorePresenter> {
    public final ActivityModule module;
    public final Provider<SessionStore> sessionStoreProvider;
    public final Provider<DashboardRepository> apiServiceProvider;

    public MorePresenterFactory(ActivityModule module, Provider<SessionStore> sessionStoreProvider, Provider<DashboardRepository> apiServiceProvider) {
        this.module = module;
        this.sessionStoreProvider = sessionStoreProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public MorePresenter get() {
        // The auth repository comes from the application class's static component rather than from
        // this factory's providers, so that static field must already be set when get() runs.
        return new MorePresenterImpl(module.activity, apiServiceProvider.get(), ArubaApp.applicationComponent.authRepository());
    }
}

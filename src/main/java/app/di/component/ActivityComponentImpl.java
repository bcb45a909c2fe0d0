/*
 * Activity-scoped component. The constructor wires one memoizing provider per presenter, and each
 * factory reads the activity module and pulls shared singletons from the application component
 * through the small adapter providers below. DoubleCheck builds each presenter lazily on its first
 * get() and reuses it for the life of this component instance, so a new activity component gets
 * new presenters. The adapters ask the application component on every get(), so they hand back
 * whatever that component caches.
 */
package app.di.component;

import android.content.Context;

import app.account.selection.SelectAccountPresenter;
import app.di.module.ActivityContextFactory;
import app.di.module.ActivityModule;
import app.di.module.ActivityResourcesFactory;
import app.di.module.MainPresenterFactory;
import app.di.module.MorePresenterFactory;
import app.di.module.SelectAccountPresenterFactory;
import app.di.module.SensorsPresenterFactory;
import app.more.MorePresenter;
import app.mvp.base.Presenter;
import app.repository.DashboardRepository;
import app.sensors.SensorListPresenter;
import app.session2.SessionStore;

import dagger.internal.DoubleCheck;

import java.util.Objects;

import javax.inject.Provider;

/**
 * One presenter of each kind per activity component, built over the application graph.
 */
public final class ActivityComponentImpl implements ActivityComponent {
    /**
     * Public fields, read directly by callers because ActivityComponent declares no accessors.
     */
    public final Provider<Presenter> mainPresenterProvider;
    public final Provider<SelectAccountPresenter> selectAccountPresenterProvider;
    public final Provider<SensorListPresenter> sensorListPresenterProvider;
    public final Provider<MorePresenter> morePresenterProvider;

    /**
     * Built by DaggerActivityComponent.Builder after it checks that both arguments are set.
     */
    ActivityComponentImpl(ActivityModule activityModule, AppComponent appComponent) {
        Provider<Context> contextProvider = new ActivityContextFactory(activityModule);
        DoubleCheck.provider(new ActivityResourcesFactory(activityModule, contextProvider));
        // One adapter serves the session store to all four presenter factories below.
        SessionStoreProvider sessionStoreProvider = new SessionStoreProvider(appComponent);
        mainPresenterProvider = DoubleCheck.provider(new MainPresenterFactory(activityModule, sessionStoreProvider));
        ApiServiceProvider apiServiceProvider = new ApiServiceProvider(appComponent);
        selectAccountPresenterProvider = DoubleCheck.provider(new SelectAccountPresenterFactory(activityModule, sessionStoreProvider, apiServiceProvider));
        // Returns the same DashboardRepository as ApiServiceProvider; the two adapters differ only
        // in their type name.
        SensorServiceProvider sensorServiceProvider = new SensorServiceProvider(appComponent);
        sensorListPresenterProvider = DoubleCheck.provider(new SensorsPresenterFactory(activityModule, sessionStoreProvider, sensorServiceProvider));
        morePresenterProvider = DoubleCheck.provider(new MorePresenterFactory(activityModule, sessionStoreProvider, apiServiceProvider));
    }

    public static final class SessionStoreProvider implements Provider<SessionStore> {
        private final AppComponent appComponent;

        public SessionStoreProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public SessionStore get() {
            // requireNonNull turns a null from the application component into a
            // NullPointerException with this message at get() time, so a presenter never receives
            // a null dependency.
            return Objects.requireNonNull(appComponent.dataManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    public static final class ApiServiceProvider implements Provider<DashboardRepository> {
        private final AppComponent appComponent;

        public ApiServiceProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public DashboardRepository get() {
            return Objects.requireNonNull(appComponent.arubaRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    public static final class SensorServiceProvider implements Provider<DashboardRepository> {
        private final AppComponent appComponent;

        public SensorServiceProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public DashboardRepository get() {
            return Objects.requireNonNull(appComponent.arubaRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }
}

package app.di.module;

import app.repository.DashboardRepository;
import app.sensors.SensorListPresenter2;
import app.sensors.SensorListView;
import app.session2.SessionStore;

import com.google.gson.Gson;

import javax.inject.Provider;

/**
 * Builds the sensor list presenter over the repository.
 */
public final class SensorsPresenterFactory implements Provider<SensorListView> {
    public final ActivityModule module;
    public final Provider<SessionStore> sessionStoreProvider;
    public final Provider<DashboardRepository> sensorServiceProvider;

    public SensorsPresenterFactory(ActivityModule module, Provider<SessionStore> sessionStoreProvider, Provider<DashboardRepository> sensorServiceProvider) {
        this.module = module;
        this.sessionStoreProvider = sessionStoreProvider;
        this.sensorServiceProvider = sensorServiceProvider;
    }

    @Override
    public SensorListView get() {
        return new SensorListPresenter2(sensorServiceProvider.get(), new Gson());
    }
}

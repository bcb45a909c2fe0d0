/*
 * Supplies the sensor list presenter under its SensorListPresenter interface, so callers never see
 * the concrete class. Each presenter is built over the repository from sensorServiceProvider and a
 * JSON parser of its own.
 */
package app.di.module;

import app.repository.DashboardRepository;
import app.sensors.SensorListPresenterImpl;
import app.sensors.SensorListPresenter;
import app.session2.SessionStore;

import com.google.gson.Gson;

import javax.inject.Provider;

/**
 * Builds the sensor list presenter over the repository.
 */
public final class SensorsPresenterFactory implements Provider<SensorListPresenter> {
    public final ActivityModule module;
    public final Provider<SessionStore> sessionStoreProvider;
    public final Provider<DashboardRepository> sensorServiceProvider;

    public SensorsPresenterFactory(ActivityModule module, Provider<SessionStore> sessionStoreProvider, Provider<DashboardRepository> sensorServiceProvider) {
        this.module = module;
        this.sessionStoreProvider = sessionStoreProvider;
        this.sensorServiceProvider = sensorServiceProvider;
    }

    @Override
    public SensorListPresenter get() {
        // Each call creates both a new presenter and a new Gson, so no parser or presenter state
        // is shared between screens that ask for one.
        return new SensorListPresenterImpl(sensorServiceProvider.get(), new Gson());
    }
}

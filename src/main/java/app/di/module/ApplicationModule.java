/*
 * Module that hands out the Application as the app-wide Context and creates the Gson.
 */
package app.di.module;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

/**
 * Application-wide bindings: the application context and the shared Gson.
 */
public final class ApplicationModule {
    public final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    public Context provideContext() {
        // The Application itself serves as the context, so it outlives any activity.
        return application;
    }

    public Gson provideGson() {
        // Each call creates a new Gson, and DaggerAppComponent wraps this in DoubleCheck so the
        // graph shares one.
        return new Gson();
    }
}

/*
 * Provider that resolves the activity Context through contextProvider on every get() and returns
 * its Resources.
 */
package app.di.module;

import android.content.Context;
import android.content.res.Resources;

import javax.inject.Provider;

/**
 * Supplies the Resources of the activity-scoped Context.
 */
public final class ActivityResourcesFactory implements Provider<Resources> {
    public final ActivityModule module;
    public final Provider<Context> contextProvider;

    public ActivityResourcesFactory(ActivityModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Resources get() {
        // Unscoped by itself: caching comes only from a DoubleCheck wrapper around it.
        return contextProvider.get().getResources();
    }
}

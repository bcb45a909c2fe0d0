package app.di.module;

import android.content.Context;

import javax.inject.Provider;

/**
 * Supplies the activity of the module as the activity-scoped Context.
 */
public final class ActivityContextFactory implements Provider<Context> {
    public final ActivityModule module;

    public ActivityContextFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return module.activity;
    }
}

package app.di.module;

import android.app.Activity;

/**
 * Activity-scoped bindings; holds the activity the component was built for.
 */
public final class ActivityModule {
    public final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }
}

package app.di.module;

import android.content.Context;

/**
 * Fragment-scoped bindings; holds the hosting activity's context.
 */
public final class ContextModule {
    public final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }
}

/*
 * Static entry point for building an activity component: callers set both the activity module and
 * the application component on the Builder, then call build().
 */
package app.di.component;

import app.di.module.ActivityModule;

import dagger.internal.Preconditions;

/**
 * Builder of the activity component.
 */
public final class DaggerActivityComponent {
    private DaggerActivityComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private ActivityModule activityModule;
        private AppComponent appComponent;

        public Builder activityModule(ActivityModule activityModule) {
            // A null argument fails here with NullPointerException rather than later at build
            // time.
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public ActivityComponent build() {
            // Throws IllegalStateException naming the module class if its setter was never called.
            Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new ActivityComponentImpl(activityModule, appComponent);
        }
    }
}

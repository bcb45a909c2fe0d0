/*
 * Same builder pattern as the activity component, but it takes a ContextModule. Both inputs must
 * be set before build(), which returns a new FragmentComponentImpl.
 */
package app.di.component;

import app.di.module.ContextModule;

import dagger.internal.Preconditions;

/**
 * Builder of the fragment component.
 */
public final class DaggerFragmentComponent {
    private DaggerFragmentComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private ContextModule contextModule;
        private AppComponent appComponent;

        public Builder contextModule(ContextModule contextModule) {
            // Null is rejected at once with NullPointerException.
            this.contextModule = Preconditions.checkNotNull(contextModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public FragmentComponent build() {
            // A missing input throws IllegalStateException here.
            Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new FragmentComponentImpl(contextModule, appComponent);
        }
    }
}

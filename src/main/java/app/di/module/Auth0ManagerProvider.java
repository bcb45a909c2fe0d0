package app.di.module;

import javax.inject.Provider;

import app.auth.web.AuthService;
import app.repository.Auth0Repository;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

/**
 * Wraps an AuthService from the upstream provider in a new repository object on each get(), after
 * checking that the AuthModule and the service are non-null.
 */
public final class Auth0ManagerProvider implements Provider {
    public final AuthModule module;
    public final Provider<AuthService> auth0ManagerProvider;

    public Auth0ManagerProvider(AuthModule authModule, Provider<AuthService> auth0ManagerProvider) {
        this.module = authModule;
        this.auth0ManagerProvider = auth0ManagerProvider;
    }

    @Override
    public Object get() {
        AuthModule authModule = this.module;
        // The service is requested before the module check, so its provider is invoked on every
        // call regardless.
        AuthService authService = this.auth0ManagerProvider.get();
        Objects.requireNonNull(authModule);
        Intrinsics.checkNotNullParameter(authService, "auth0Manager");
        return new Auth0Repository(authService);
    }
}

package app.di.module;

import app.auth.web.AuthService;
import app.repository.Auth0Repository;

import d.s.c.j_2;

import java.util.Objects;

/**
 * Wraps the injected AuthService in a new Auth0Repository each time get() is called.
 */
public final class Auth0ManagerProvider implements l.a.a {
    public final AuthModule module;
    public final l.a.a<AuthService> auth0ManagerProvider;

    public Auth0ManagerProvider(AuthModule authModule, l.a.a<AuthService> auth0ManagerProvider) {
        this.module = authModule;
        this.auth0ManagerProvider = auth0ManagerProvider;
    }

    @Override
    public Object get() {
        AuthModule authModule = this.module;
        AuthService authService = (AuthService) this.auth0ManagerProvider.get();
        Objects.requireNonNull(authModule);
        // The check label "auth0Manager" names the parameter, so a failure points at the
        // AuthService binding.
        j_2.e(authService, "auth0Manager");
        return new Auth0Repository(authService);
    }
}

package app.di.module;

import app.api.AppApiManager;
import app.api.GatewayApi;
import app.api.SsoApi;
import app.repository.AuthRepository;

import d.s.c.j_2;

import java.util.Objects;

/**
 * Builds an AppApiManager from the SSO client, the gateway client and the auth repository.
 */
public final class AppApiManagerProvider implements l.a.a {
    public final Constants module;
    public final l.a.a<SsoApi> baseApiClientProvider;
    public final l.a.a<GatewayApi> gatewayApiClientProvider;
    public final l.a.a<AuthRepository> auth0RepositoryProvider;

    public AppApiManagerProvider(Constants constants, l.a.a<SsoApi> baseApiClientProvider, l.a.a<GatewayApi> gatewayApiClientProvider, l.a.a<AuthRepository> auth0RepositoryProvider) {
        this.module = constants;
        this.baseApiClientProvider = baseApiClientProvider;
        this.gatewayApiClientProvider = gatewayApiClientProvider;
        this.auth0RepositoryProvider = auth0RepositoryProvider;
    }

    @Override
    public Object get() {
        Constants constants = this.module;
        SsoApi ssoApi = (SsoApi) this.baseApiClientProvider.get();
        GatewayApi gatewayApi = (GatewayApi) this.gatewayApiClientProvider.get();
        AuthRepository authRepository = (AuthRepository) this.auth0RepositoryProvider.get();
        Objects.requireNonNull(constants);
        j_2.e(ssoApi, "baseApiClient");
        j_2.e(gatewayApi, "gatewayApiClient");
        j_2.e(authRepository, "auth0Repository");
        // The trailing null and 8 are passed as-is; 8 is an int flag handed to the constructor
        // together with the null argument.
        return new AppApiManager(ssoApi, gatewayApi, authRepository, null, 8);
    }
}

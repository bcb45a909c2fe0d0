package app.di.module;

import javax.inject.Provider;

import app.api.AppApiManager;
import app.api.GatewayApi;
import app.api.SsoApi;
import app.repository.AuthRepository;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

/**
 * Assembles a new AppApiManager from an SsoApi, a GatewayApi and an AuthRepository each time get()
 * is called. The Constants module serves only as a non-null guard.
 */
public final class AppApiManagerProvider implements Provider {
    public final Constants module;
    public final Provider<SsoApi> baseApiClientProvider;
    public final Provider<GatewayApi> gatewayApiClientProvider;
    public final Provider<AuthRepository> auth0RepositoryProvider;

    public AppApiManagerProvider(Constants constants, Provider<SsoApi> baseApiClientProvider, Provider<GatewayApi> gatewayApiClientProvider, Provider<AuthRepository> auth0RepositoryProvider) {
        this.module = constants;
        this.baseApiClientProvider = baseApiClientProvider;
        this.gatewayApiClientProvider = gatewayApiClientProvider;
        this.auth0RepositoryProvider = auth0RepositoryProvider;
    }

    @Override
    public Object get() {
        Constants constants = this.module;
        // The three upstream providers are queried in constructor order (SSO, gateway, repository)
        // before any validation, so their side effects happen even if a later check fails.
        SsoApi ssoApi = this.baseApiClientProvider.get();
        GatewayApi gatewayApi = this.gatewayApiClientProvider.get();
        AuthRepository authRepository = this.auth0RepositoryProvider.get();
        Objects.requireNonNull(constants);
        // The second argument to each check is the name reported in the failure message if that
        // dependency is null.
        Intrinsics.checkNotNullParameter(ssoApi, "baseApiClient");
        Intrinsics.checkNotNullParameter(gatewayApi, "gatewayApiClient");
        Intrinsics.checkNotNullParameter(authRepository, "auth0Repository");
        return new AppApiManager(ssoApi, gatewayApi, authRepository);
    }
}

package app.di.module;

import javax.inject.Provider;
import retrofit2.Retrofit;

import app.api.SsoApi;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

/**
 * Turns the Retrofit instance from its upstream provider into an SsoApi client on every get(). The
 * Constants module is checked but otherwise unused.
 */
public final class BaseApiClientProvider implements Provider {
    public final Constants module;
    public final Provider<Retrofit> retrofitProvider;

    public BaseApiClientProvider(Constants constants, Provider<Retrofit> retrofitProvider) {
        this.module = constants;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public Object get() {
        Constants constants = this.module;
        // The Retrofit provider is asked again on each call, and Retrofit.create builds a new
        // proxy each time, so repeated get() calls yield distinct client objects.
        Retrofit retrofit = this.retrofitProvider.get();
        Objects.requireNonNull(constants);
        Intrinsics.checkNotNullParameter(retrofit, "retrofit");
        // retrofit.create creates an implementation of the SsoApi interface; a null result is rejected
        // on the next line.
        SsoApi apiClient = retrofit.create(SsoApi.class);
        Intrinsics.checkNotNullExpressionValue(apiClient, "retrofit.create(ArubaApiClient::class.java)");
        return apiClient;
    }
}

package app.di.module;

import app.api.SsoApi;

import d.s.c.j_2;

import java.util.Objects;

/**
 * Creates the SsoApi client from the shared Retrofit instance.
 */
public final class BaseApiClientProvider implements l.a.a {
    public final Constants module;
    public final l.a.a<o.a0> retrofitProvider;

    public BaseApiClientProvider(Constants constants, l.a.a<o.a0> retrofitProvider) {
        this.module = constants;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public Object get() {
        Constants constants = this.module;
        o.a0 retrofit = this.retrofitProvider.get();
        Objects.requireNonNull(constants);
        j_2.e(retrofit, "retrofit");
        // retrofit.b creates an implementation of the SsoApi interface; a null result is rejected
        // on the next line.
        Object apiClient = retrofit.b(SsoApi.class);
        j_2.d(apiClient, "retrofit.create(ArubaApiClient::class.java)");
        return (SsoApi) apiClient;
    }
}

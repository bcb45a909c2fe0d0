package app.di.module;

import d.s.c.j_2;

import java.util.Objects;

/**
 * Builds the single Retrofit instance used for API clients, from the given HTTP client and
 * converter factory.
 */
public final class RetrofitProvider implements l.a.a {
    public final Constants module;
    public final l.a.a<m.f0> okHttpClientProvider;
    public final l.a.a<o.h_2.a> converterProvider;

    public RetrofitProvider(Constants constants, l.a.a<m.f0> okHttpClientProvider, l.a.a<o.h_2.a> converterProvider) {
        this.module = constants;
        this.okHttpClientProvider = okHttpClientProvider;
        this.converterProvider = converterProvider;
    }

    @Override
    public Object get() {
        Constants constants = this.module;
        m.f0 okHttpClient = this.okHttpClientProvider.get();
        o.h_2.a converterFactory = this.converterProvider.get();
        Objects.requireNonNull(constants);
        j_2.e(okHttpClient, "okHttpClient");
        j_2.e(converterFactory, "converter");
        o.a0.b_2 builder = new o.a0.b_2();
        // The base URL is fixed here, so every created client resolves its relative paths against
        // it.
        builder.a("https://backend.example");
        builder.b = okHttpClient;
        // The converter is registered before the call adapter; later factories are consulted only
        // when earlier ones decline.
        builder.d_4.add(converterFactory);
        b.f.a.a.a.f callAdapterFactory = new b.f.a.a.a.f();
        // Adds a call adapter factory so that client methods can return reactive types.
        builder.e.add(callAdapterFactory);
        o.a0 retrofit = builder.b();
        j_2.d(retrofit, "Builder()\n        .baseUrl(BuildConfig.BASE_URL)\n        .client(okHttpClient)\n        .addConverterFactory(converter)\n        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())\n        .build()");
        return retrofit;
    }
}

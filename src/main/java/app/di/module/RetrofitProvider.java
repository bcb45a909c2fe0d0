package app.di.module;

import com.cyletra.uxi.onboarding.android.BuildConfig;

import java.util.Objects;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds a new Retrofit instance on each get(), combining the OkHttpClient and Converter.Factory
 * from its upstream providers with the build-time base URL and an RxJava2 call adapter. The
 * Constants module is only null-checked.
 */
public final class RetrofitProvider implements Provider {
    public final Constants module;
    public final Provider<OkHttpClient> okHttpClientProvider;
    public final Provider<Converter.Factory> converterProvider;

    public RetrofitProvider(Constants constants, Provider<OkHttpClient> okHttpClientProvider, Provider<Converter.Factory> converterProvider) {
        this.module = constants;
        this.okHttpClientProvider = okHttpClientProvider;
        this.converterProvider = converterProvider;
    }

    @Override
    public Object get() {
        Constants constants = this.module;
        // Both inputs are fetched before validation, and a null client or converter stops the
        // build with a failure that names it.
        OkHttpClient okHttpClient = this.okHttpClientProvider.get();
        Converter.Factory converterFactory = this.converterProvider.get();
        Objects.requireNonNull(constants);
        Intrinsics.checkNotNullParameter(okHttpClient, "okHttpClient");
        Intrinsics.checkNotNullParameter(converterFactory, "converter");
        Retrofit.Builder builder = new Retrofit.Builder();
        // Every created client resolves its relative paths against the base URL setting.
        builder.baseUrl(BuildConfig.BASE_URL);
        // All HTTP traffic of the services created from this instance goes through the supplied
        // OkHttpClient, so its interceptors and timeouts apply.
        builder.client(okHttpClient);
        builder.addConverterFactory(converterFactory);
        RxJava2CallAdapterFactory callAdapterFactory = RxJava2CallAdapterFactory.create();
        // The RxJava2 adapter lets service interface methods return RxJava types such as Single or
        // Observable instead of Call.
        builder.addCallAdapterFactory(callAdapterFactory);
        Retrofit retrofit = builder.build();
        Intrinsics.checkNotNullExpressionValue(retrofit, "Builder()\n        .baseUrl(BuildConfig.BASE_URL)\n        .client(okHttpClient)\n        .addConverterFactory(converter)\n        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())\n        .build()");
        return retrofit;
    }
}

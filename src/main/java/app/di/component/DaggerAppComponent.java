/*
 * Builds the application object graph in the constructor. Each binding is a Provider, and wrapping
 * it with DoubleCheck.provider makes it a lazy, thread-safe singleton within this component.
 * Nothing is constructed until the first get(). Gson and OkHttp feed the converter and Retrofit,
 * Retrofit feeds the two API clients, and the auth service feeds the auth repository. The clients
 * plus that repository make up AppApi, which together with the prefs store backs the
 * DashboardRepository.
 */
package app.di.component;

import android.content.Context;

import app.api.AppApi;
import app.api.GatewayApi;
import app.api.SsoApi;
import app.auth.web.AuthService;
import app.di.module.ApiManagerProvider;
import app.di.module.ApiRepositoryProvider;
import app.di.module.AppApiManagerProvider;
import app.di.module.ApplicationModule;
import app.di.module.Auth0ManagerProvider;
import app.di.module.AuthModule;
import app.di.module.BaseApiClientProvider;
import app.di.module.BleModule;
import app.di.module.Constants;
import app.di.module.PreferenceModule;
import app.di.module.PreferencesManagerProvider;
import app.di.module.RetrofitProvider;
import app.di.module.StorageModule;
import app.repository.AuthRepository;
import app.repository.DashboardRepository;
import app.session.storage.PrefsStore;
import app.session2.SessionStore;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hand-written component in Dagger's generated form: one instance of each binding per process.
 */
@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
    /**
     * Only these four providers outlive the constructor; the rest are locals captured by them.
     */
    private final Provider<Gson> gsonProvider;
    private final Provider<SessionStore> dataManagerProvider;
    private final Provider<DashboardRepository> dashboardRepositoryProvider;
    private final Provider<AuthRepository> auth0RepositoryProvider;

    private DaggerAppComponent(ApplicationModule applicationModule) {
        // These module instances are created here, and only ApplicationModule comes in through the
        // builder.
        Constants constants = new Constants();
        StorageModule storageModule = new StorageModule();
        // An unscoped method reference, but it returns the module's final application field on
        // every call.
        Provider<Context> contextProvider = applicationModule::provideContext;
        Provider<Gson> gsonFactory = applicationModule::provideGson;
        gsonProvider = DoubleCheck.provider(gsonFactory);
        Provider<OkHttpClient> okHttpClientFactory = constants::provideOkHttpClient;
        Provider<OkHttpClient> okHttpClientProvider = DoubleCheck.provider(okHttpClientFactory);
        // An unscoped lambda that reads the memoized Gson, so any converter it builds shares one
        // Gson instance.
        Provider<Converter.Factory> converterProvider = () -> constants.provideConverter(gsonProvider.get());
        Provider<Retrofit> retrofitProvider = DoubleCheck.provider((Provider<Retrofit>) new RetrofitProvider(constants, okHttpClientProvider, converterProvider));
        Provider<SsoApi> ssoApiProvider = DoubleCheck.provider((Provider<SsoApi>) new BaseApiClientProvider(constants, retrofitProvider));
        Provider<GatewayApi> gatewayApiFactory = () -> constants.provideGatewayApi(retrofitProvider.get());
        Provider<GatewayApi> gatewayApiProvider = DoubleCheck.provider(gatewayApiFactory);
        Provider<AuthService> authServiceProvider = DoubleCheck.provider((Provider<AuthService>) new ApiManagerProvider(new BleModule(), contextProvider));
        auth0RepositoryProvider = DoubleCheck.provider((Provider<AuthRepository>) new Auth0ManagerProvider(new AuthModule(), authServiceProvider));
        // AppApi receives the memoized auth repository, so the token source behind its requests is
        // the same instance that authRepository() returns.
        Provider<AppApi> appApiProvider = DoubleCheck.provider((Provider<AppApi>) new AppApiManagerProvider(constants, ssoApiProvider, gatewayApiProvider, auth0RepositoryProvider));
        Provider<PrefsStore> prefsStoreFactory = () -> storageModule.providePrefsStore(contextProvider.get());
        Provider<PrefsStore> prefsStoreProvider = DoubleCheck.provider(prefsStoreFactory);
        // DashboardRepository and the session store share one PrefsStore instance through
        // prefsStoreProvider.
        dashboardRepositoryProvider = DoubleCheck.provider((Provider<DashboardRepository>) new ApiRepositoryProvider(storageModule, appApiProvider, prefsStoreProvider));
        dataManagerProvider = DoubleCheck.provider((Provider<SessionStore>) new PreferencesManagerProvider(new PreferenceModule(), prefsStoreProvider));
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public SessionStore dataManager() {
        return dataManagerProvider.get();
    }

    @Override
    public DashboardRepository arubaRepository() {
        return dashboardRepositoryProvider.get();
    }

    @Override
    public AuthRepository authRepository() {
        return auth0RepositoryProvider.get();
    }

    @Override
    public Gson gson() {
        return gsonProvider.get();
    }

    public static final class Builder {
        private ApplicationModule applicationModule;

        public Builder applicationModule(ApplicationModule applicationModule) {
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }

        /**
         * Throws IllegalStateException if applicationModule was not set. Each build() returns a
         * new component with its own singletons.
         */
        public AppComponent build() {
            Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
            return new DaggerAppComponent(applicationModule);
        }
    }
}

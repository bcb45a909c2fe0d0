package app.di.module;

import app.api.GatewayApi;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Network bindings: the HTTP client, the JSON converter and the API clients built on Retrofit.
 */
public final class Constants {
    public OkHttpClient provideOkHttpClient() {
        return new OkHttpClient();
    }

    public Converter.Factory provideConverter(Gson gson) {
        return GsonConverterFactory.create(gson);
    }

    public GatewayApi provideGatewayApi(Retrofit retrofit) {
        return retrofit.create(GatewayApi.class);
    }
}

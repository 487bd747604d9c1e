/*
 * Builds a Retrofit service for the app-version check. The base URL comes from NotificationHelper,
 * requests are form-encoded POSTs, and Gson parses responses into a coroutine Deferred. The
 * constructor prepares a timed OkHttp client that buildApiService attaches, and each build stores
 * the new service in apiService.
 */
package app.network;

import android.app.Activity;

import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import app.resources.ids.NotificationHelper;
import app.network.model.ApkVersionInfo;

import kotlinx.coroutines.Deferred;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public final class ApiClient {

    public OkHttpClient okHttpClient;

    public ApiService apiService;

    public ApiService createApiService(Activity mContext) {
        return buildApiService(NotificationHelper.getUpdateBaseUrl(mContext));
    }

    public ApiService buildApiService(String baseUrl) {
        HttpLoggingInterceptor httpLoggingInterceptor = createLoggingInterceptor();
        OkHttpClient httpClient = createHttpClient(httpLoggingInterceptor);

        // Retrofit keeps only the last client set, so the constructor's okHttpClient, with its
        // timeouts, replaces httpClient and its body logging.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(CoroutineCallAdapterFactory.Companion.create());
        // Each call builds a new Retrofit instance and overwrites the field.
        apiService = builder.build().create(ApiService.class);
        return apiService;
    }

    public interface ApiService {

        @FormUrlEncoded
        @POST("ApkVersion")
        Deferred<Response<ApkVersionInfo>> checkApkVersion(@Field("packageName") String packageName, @Field("versionCode") double versionCode);
    }

    public HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    public OkHttpClient createHttpClient(HttpLoggingInterceptor httpLoggingInterceptor) {
        OkHttpClient.Builder b = new OkHttpClient.Builder();
        b.addInterceptor(httpLoggingInterceptor);
        return b.build();
    }

    public ApiClient() {
        // Connecting waits up to 1 minute, reads up to 30 seconds and writes up to 15 seconds.
        okHttpClient = new OkHttpClient.Builder().connectTimeout(1L, TimeUnit.MINUTES).readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS).build();

    }
}

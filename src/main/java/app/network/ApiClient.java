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

/**
 * Builds the Retrofit service for the update check; each build call makes a new Retrofit instance.
 */
public final class ApiClient {

    public OkHttpClient okHttpClient;

    public ApiService apiService;

    public ApiService createApiService(Activity mContext) {
        return buildApiService(NotificationHelper.getUpdateBaseUrl(mContext));
    }

    /**
     * Retrofit's baseUrl throws IllegalArgumentException unless the URL path ends in '/'.
     */
    public ApiService buildApiService(String baseUrl) {
        HttpLoggingInterceptor httpLoggingInterceptor = createLoggingInterceptor();
        OkHttpClient httpClient = createHttpClient(httpLoggingInterceptor);

        Retrofit.Builder b = new Retrofit.Builder();
        Retrofit.Builder builder = b.baseUrl(baseUrl);
        Retrofit.Builder builder2 = builder.client(httpClient);
        Retrofit.Builder builder3 = builder2.client(okHttpClient);
        GsonBuilder gsonBuilder = new GsonBuilder();
        Retrofit.Builder builder4 = builder3.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()));
        Retrofit.Builder builder5 = builder4.addCallAdapterFactory(CoroutineCallAdapterFactory.Companion.create());
        Object apiInterface = builder5.build().create(ApiService.class);
        // Holds the service built most recently.
        apiService = (ApiService) apiInterface;
        return apiService;
    }

    public interface ApiService {

        @FormUrlEncoded
        @POST("ApkVersion")
        Deferred<Response<ApkVersionInfo>> checkApkVersion(@Field("packageName") String packageName, @Field("versionCode") double versionCode);
    }

    public HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY logs full request and response bodies, including headers.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    public OkHttpClient createHttpClient(HttpLoggingInterceptor httpLoggingInterceptor) {
        OkHttpClient.Builder b = new OkHttpClient.Builder();
        b.addInterceptor(httpLoggingInterceptor);
        OkHttpClient build = b.build();
        return build;
    }

    public ApiClient() {
        // Timeouts: connect 1 minute, read 30 seconds, write 15 seconds. They apply only to this
        // client.
        okHttpClient = new OkHttpClient.Builder().connectTimeout(1L, TimeUnit.MINUTES).readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS).build();

    }
}

/*
 * Configures networking for the app. One OkHttpClient is built with a disk cache, fixed timeouts
 * and a connectivity-based cache interceptor. That client is shared by three Retrofit instances
 * that differ only in base URL and are told apart by the CommonUrl, GCUrl and NormalUrl
 * qualifiers, and each Retrofit then creates one API interface. The builder methods feed the
 * client and Retrofit methods, so objects are obtained in that dependency order.
 */
package vi.com.viproject.module;

import dagger.Module;
import dagger.Provides;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import vi.com.viproject.app.AppConstants;
import vi.com.viproject.util.NetworkType;
import vi.com.viproject.di.qualifier.CommonUrl;
import vi.com.viproject.di.qualifier.GCUrl;
import vi.com.viproject.di.qualifier.NormalUrl;
import vi.com.viproject.model.http.api.CommonApis;
import vi.com.viproject.model.http.api.GCApis;
import vi.com.viproject.model.http.api.NormalApis;

@Module
public final class NetworkModule {

    /**
     * Mutates the given builder in place: it sets the base URL and client, adds an RxJava2 call
     * adapter and a Gson converter, and then builds. The null check throws if build() returned
     * null.
     */
    private final Retrofit createRetrofit(Retrofit.Builder builder, OkHttpClient client, String url) {
        Retrofit retrofit = builder
                .baseUrl(url)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Intrinsics.checkExpressionValueIsNotNull(retrofit, "builder\n                .baseUrl(url)\n                .client(client)\n                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())\n                .addConverterFactory(GsonConverterFactory.create())\n                .build()");
        return retrofit;
    }

    // Online: cached responses must be revalidated; offline: serve from cache, stale up to four weeks.
    private static final Response applyCachePolicy(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Offline, the request is forced to the cache; if nothing usable is cached, OkHttp answers
        // with a 504 instead of touching the network.
        if (!NetworkType.NetworkUtils.isConnected()) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }
        Response response = chain.proceed(request);
        Response.Builder newBuilder = null;
        if (NetworkType.NetworkUtils.isConnected()) {
            newBuilder = response.newBuilder();
            response = newBuilder.header("Cache-Control", "public, max-age=" + 0)
                    .removeHeader("Pragma")
                    .build();
        } else {
            newBuilder = response.newBuilder();
            response = newBuilder.header("Cache-Control", "public, only-if-cached, max-stale=" + 2419200)
                    .removeHeader("Pragma")
                    .build();
        }
        return response;
    }

    @Provides
    @Singleton
    @NotNull
    public final OkHttpClient provideOkHttpClient(@NotNull OkHttpClient.Builder builder) {
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        File file = new File(AppConstants.INSTANCE.getNetCacheDir());
        // The product 50 * 1024 * 1024 = 52,428,800 bytes is the maximum size of the on-disk
        // cache, kept in the directory taken from AppConstants.
        Cache cache = new Cache(file, 50 * 1024 * 1024);
        // The same interceptor is registered twice. As an application interceptor it sees each
        // request once, before the cache, so the FORCE_CACHE rewrite reaches the cache lookup. As
        // a network interceptor it runs only for requests that reach the network, and it rewrites
        // response headers before the cache stores them.
        Interceptor interceptor = chain -> applyCachePolicy(chain);
        builder.addNetworkInterceptor(interceptor);
        builder.addInterceptor(interceptor);
        builder.cache(cache);
        // Opening a connection may take up to 10 seconds; each read or write may stall for up to
        // 20 seconds before failing.
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        OkHttpClient build = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(build, "builder.build()");
        return build;
    }

    /**
     * Each of the three Retrofit methods calls createRetrofit on the builder it receives; its base
     * URL comes from the matching API companion object.
     */
    @Provides
    @Singleton
    @CommonUrl
    @NotNull
    public final Retrofit provideCommonRetrofit(@NotNull Retrofit.Builder builder, @NotNull OkHttpClient client) {
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        Intrinsics.checkParameterIsNotNull(client, "client");
        return createRetrofit(builder, client, CommonApis.Companion.getBaseUrl());
    }

    @Provides
    @Singleton
    @NotNull
    public final CommonApis provideCommonApis(@CommonUrl @NotNull Retrofit retrofit) {
        Intrinsics.checkParameterIsNotNull(retrofit, "retrofit");
        CommonApis apis = retrofit.create(CommonApis.class);
        Intrinsics.checkExpressionValueIsNotNull(apis, "retrofit.create(CommonApis::class.java)");
        return apis;
    }

    @Provides
    @Singleton
    @GCUrl
    @NotNull
    public final Retrofit provideGCRetrofit(@NotNull Retrofit.Builder builder, @NotNull OkHttpClient client) {
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        Intrinsics.checkParameterIsNotNull(client, "client");
        return createRetrofit(builder, client, GCApis.Companion.getBaseUrl());
    }

    @Provides
    @Singleton
    @NotNull
    public final GCApis provideGCApis(@GCUrl @NotNull Retrofit retrofit) {
        Intrinsics.checkParameterIsNotNull(retrofit, "retrofit");
        GCApis apis = retrofit.create(GCApis.class);
        Intrinsics.checkExpressionValueIsNotNull(apis, "retrofit.create(GCApis::class.java)");
        return apis;
    }

    @Provides
    @Singleton
    @NormalUrl
    @NotNull
    public final Retrofit provideNormalRetrofit(@NotNull Retrofit.Builder builder, @NotNull OkHttpClient client) {
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        Intrinsics.checkParameterIsNotNull(client, "client");
        return createRetrofit(builder, client, NormalApis.Companion.getBaseUrl());
    }

    @Provides
    @Singleton
    @NotNull
    public final NormalApis provideNormalApis(@NormalUrl @NotNull Retrofit retrofit) {
        Intrinsics.checkParameterIsNotNull(retrofit, "retrofit");
        NormalApis apis = retrofit.create(NormalApis.class);
        Intrinsics.checkExpressionValueIsNotNull(apis, "retrofit.create(NormalApis::class.java)");
        return apis;
    }

    /**
     * This is a singleton so that the client is built from one builder; provideOkHttpClient adds
     * its settings to this instance.
     */
    @Provides
    @Singleton
    @NotNull
    public final OkHttpClient.Builder provideOkHttpClientBuilder() {
        return new OkHttpClient.Builder();
    }

    /**
     * This is a singleton: under the component's memoization, one Retrofit.Builder instance serves
     * all three Retrofit methods.
     */
    @Provides
    @Singleton
    @NotNull
    public final Retrofit.Builder provideRetrofitBuilder() {
        return new Retrofit.Builder();
    }
}

/*
 * Produces the Retrofit used for CommonApis. get() fetches a Retrofit.Builder and an OkHttpClient
 * from their providers, in that order, and hands both to NetworkModule.provideCommonRetrofit,
 * which sets the common base URL. Nothing is cached here, and a null result throws a
 * NullPointerException.
 */
package vi.com.viproject.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class CommonRetrofitProvider implements Factory<Retrofit> {
  private final NetworkModule networkModule;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public CommonRetrofitProvider(
      NetworkModule networkModule,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.networkModule = networkModule;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are queried on every call, so whether the builder and client are shared
    // across calls depends on how those providers were wrapped.
    Retrofit provided = networkModule.provideCommonRetrofit(retrofitBuilderProvider.get(), okHttpClientProvider.get());
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<Retrofit> create(
      NetworkModule networkModule,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new CommonRetrofitProvider(networkModule, retrofitBuilderProvider, okHttpClientProvider);
  }
}

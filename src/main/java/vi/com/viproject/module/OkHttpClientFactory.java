/*
 * Creates the app's OkHttpClient. get() takes a builder from the injected provider and passes it
 * to NetworkModule.provideOkHttpClient, which adds the cache, interceptors and timeouts to that
 * builder and then builds the client. No result is cached here, and a null client throws a
 * NullPointerException.
 */
package vi.com.viproject.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule networkModule;

  private final Provider<OkHttpClient.Builder> okHttpClientBuilderProvider;

  public OkHttpClientFactory(
      NetworkModule networkModule,
      Provider<OkHttpClient.Builder> okHttpClientBuilderProvider) {
    this.networkModule = networkModule;
    this.okHttpClientBuilderProvider = okHttpClientBuilderProvider;
  }

  @Override
  public OkHttpClient get() {
    OkHttpClient provided = networkModule.provideOkHttpClient(okHttpClientBuilderProvider.get());
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<OkHttpClient> create(
      NetworkModule networkModule,
      Provider<OkHttpClient.Builder> okHttpClientBuilderProvider) {
    return new OkHttpClientFactory(networkModule, okHttpClientBuilderProvider);
  }
}

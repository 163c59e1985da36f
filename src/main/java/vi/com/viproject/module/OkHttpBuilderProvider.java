/*
 * Supplies an OkHttpClient.Builder by calling NetworkModule.provideOkHttpClientBuilder on each
 * get(), which returns a new builder every time. The component's DoubleCheck wrapper is what makes
 * a single builder shared.
 */
package vi.com.viproject.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class OkHttpBuilderProvider implements Factory<OkHttpClient.Builder> {
  private final NetworkModule networkModule;

  public OkHttpBuilderProvider(NetworkModule networkModule) {
    this.networkModule = networkModule;
  }

  @Override
  public OkHttpClient.Builder get() {
    OkHttpClient.Builder provided = networkModule.provideOkHttpClientBuilder();
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<OkHttpClient.Builder> create(NetworkModule networkModule) {
    return new OkHttpBuilderProvider(networkModule);
  }
}

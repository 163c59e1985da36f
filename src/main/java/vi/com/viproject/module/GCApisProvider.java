/*
 * Builds the GCApis interface on demand. get() pulls the Retrofit from the injected provider and
 * passes it to NetworkModule.provideGCApis, which creates the interface with Retrofit. No result
 * is stored, so sharing one instance depends on wrapping this factory, as AppComponentImpl does
 * with DoubleCheck.
 */
package vi.com.viproject.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import vi.com.viproject.model.http.api.GCApis;

public final class GCApisProvider implements Factory<GCApis> {
  private final NetworkModule networkModule;

  private final Provider<Retrofit> gcRetrofitProvider;

  public GCApisProvider(NetworkModule networkModule, Provider<Retrofit> gcRetrofitProvider) {
    this.networkModule = networkModule;
    this.gcRetrofitProvider = gcRetrofitProvider;
  }

  @Override
  public GCApis get() {
    GCApis provided = networkModule.provideGCApis(gcRetrofitProvider.get());
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<GCApis> create(NetworkModule networkModule, Provider<Retrofit> gcRetrofitProvider) {
    return new GCApisProvider(networkModule, gcRetrofitProvider);
  }
}

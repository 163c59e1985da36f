/*
 * Builds the NormalApis interface on demand. get() pulls the Retrofit from the injected provider
 * and passes it to NetworkModule.provideNormalApis, which creates the interface with Retrofit. No
 * result is stored, so sharing one instance depends on wrapping this factory, as AppComponentImpl
 * does with DoubleCheck, and a null result throws a NullPointerException.
 */
package vi.com.viproject.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import vi.com.viproject.model.http.api.NormalApis;

public final class NormalApisProvider implements Factory<NormalApis> {
  private final NetworkModule networkModule;

  private final Provider<Retrofit> normalRetrofitProvider;

  public NormalApisProvider(NetworkModule networkModule, Provider<Retrofit> normalRetrofitProvider) {
    this.networkModule = networkModule;
    this.normalRetrofitProvider = normalRetrofitProvider;
  }

  @Override
  public NormalApis get() {
    NormalApis provided = networkModule.provideNormalApis(normalRetrofitProvider.get());
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<NormalApis> create(
      NetworkModule networkModule,
      Provider<Retrofit> normalRetrofitProvider) {
    return new NormalApisProvider(networkModule, normalRetrofitProvider);
  }
}

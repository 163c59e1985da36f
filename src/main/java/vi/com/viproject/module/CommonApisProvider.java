/*
 * Builds the CommonApis interface on demand. get() pulls a Retrofit from the injected provider and
 * passes it to NetworkModule.provideCommonApis, which creates the interface with Retrofit. No
 * result is stored, so sharing one instance depends on wrapping this factory, as AppComponentImpl
 * does with DoubleCheck.
 */
package vi.com.viproject.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import vi.com.viproject.model.http.api.CommonApis;

public final class CommonApisProvider implements Factory<CommonApis> {
  private final NetworkModule networkModule;

  private final Provider<Retrofit> retrofitProvider;

  public CommonApisProvider(NetworkModule networkModule, Provider<Retrofit> retrofitProvider) {
    this.networkModule = networkModule;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CommonApis get() {
    CommonApis provided = networkModule.provideCommonApis(retrofitProvider.get());
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<CommonApis> create(NetworkModule networkModule, Provider<Retrofit> retrofitProvider) {
    return new CommonApisProvider(networkModule, retrofitProvider);
  }
}

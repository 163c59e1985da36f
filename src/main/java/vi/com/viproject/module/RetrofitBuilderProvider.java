/*
 * Supplies a Retrofit.Builder through NetworkModule.provideRetrofitBuilder, a fresh one per get().
 * The three Retrofit factories share a single builder only because AppComponentImpl wraps this
 * factory in DoubleCheck.
 */
package vi.com.viproject.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class RetrofitBuilderProvider implements Factory<Retrofit.Builder> {
  private final NetworkModule networkModule;

  public RetrofitBuilderProvider(NetworkModule networkModule) {
    this.networkModule = networkModule;
  }

  @Override
  public Retrofit.Builder get() {
    Retrofit.Builder provided = networkModule.provideRetrofitBuilder();
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<Retrofit.Builder> create(NetworkModule networkModule) {
    return new RetrofitBuilderProvider(networkModule);
  }
}

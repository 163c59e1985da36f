/*
 * Builds the app-wide networking graph. A Builder collects a required AppModule and a
 * NetworkModule that it creates itself, and initialize chains factory objects so that the
 * OkHttpClient feeds three Retrofit instances, each of which feeds one API interface. Every link
 * is wrapped in DoubleCheck, so each object is built on its first get() and reused for the life of
 * this component. getApiService bundles the three API objects, while the local data source and
 * preference store are created fresh on every call.
 */
package vi.com.viproject.component;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import vi.com.viproject.module.AppModule;
import vi.com.viproject.module.AppProvider;
import vi.com.viproject.module.CommonApisProvider;
import vi.com.viproject.module.CommonRetrofitProvider;
import vi.com.viproject.module.GCApisProvider;
import vi.com.viproject.module.GCRetrofitProvider;
import vi.com.viproject.module.NetworkModule;
import vi.com.viproject.module.NormalApisProvider;
import vi.com.viproject.module.NormalRetrofitProvider;
import vi.com.viproject.module.OkHttpBuilderProvider;
import vi.com.viproject.module.OkHttpClientFactory;
import vi.com.viproject.module.RetrofitBuilderProvider;
import vi.com.viproject.model.http.api.CommonApis;
import vi.com.viproject.model.http.api.GCApis;
import vi.com.viproject.model.http.api.NormalApis;
import vi.com.viproject.data.SharedPreferenceStore;
import vi.com.viproject.database.RealmLocalDataSource;
import vi.com.viproject.network.ApiService;

public final class AppComponentImpl implements AppComponent {
  /**
   * This is memoized, so the same Retrofit.Builder instance is handed to all three Retrofit
   * factories below.
   */
  private Provider<Retrofit.Builder> retrofitBuilderProvider;

  private Provider<OkHttpClient.Builder> okHttpBuilderProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Retrofit> commonRetrofitProvider;

  private Provider<CommonApis> commonApisProvider;

  private Provider<Retrofit> gcRetrofitProvider;

  private Provider<GCApis> gcApisProvider;

  private Provider<Retrofit> normalRetrofitProvider;

  private Provider<NormalApis> normalApisProvider;

  private AppComponentImpl(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each create call captures the field value at that moment, so a provider
   * must be assigned before any factory that depends on it; swapping two dependent lines would
   * pass null into the later factory.
   */
  private void initialize(final Builder builder) {

    DoubleCheck.provider(AppProvider.create(builder.appModule));
    this.retrofitBuilderProvider = DoubleCheck.provider(RetrofitBuilderProvider.create(builder.networkModule));
    this.okHttpBuilderProvider = DoubleCheck.provider(OkHttpBuilderProvider.create(builder.networkModule));
    this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(builder.networkModule, okHttpBuilderProvider));
    this.commonRetrofitProvider = DoubleCheck.provider(CommonRetrofitProvider.create(builder.networkModule, retrofitBuilderProvider, okHttpClientProvider));
    this.commonApisProvider = DoubleCheck.provider(CommonApisProvider.create(builder.networkModule, commonRetrofitProvider));
    this.gcRetrofitProvider = DoubleCheck.provider(GCRetrofitProvider.create(builder.networkModule, retrofitBuilderProvider, okHttpClientProvider));
    this.gcApisProvider = DoubleCheck.provider(GCApisProvider.create(builder.networkModule, gcRetrofitProvider));
    this.normalRetrofitProvider = DoubleCheck.provider(NormalRetrofitProvider.create(builder.networkModule, retrofitBuilderProvider, okHttpClientProvider));
    this.normalApisProvider = DoubleCheck.provider(NormalApisProvider.create(builder.networkModule, normalRetrofitProvider));
  }

  @Override
  public ApiService getApiService(){
    // A new ApiService is built per call, but the three API objects inside it are the memoized
    // ones, so two calls share the same CommonApis, GCApis and NormalApis.
    return new ApiService(commonApisProvider.get(), gcApisProvider.get(), normalApisProvider.get());
  }

  @Override
  public RealmLocalDataSource getLocalDataSource(){
    // No provider backs this, unlike the API objects, so every call yields a new instance; the
    // same holds for getPreferenceStore.
    return new RealmLocalDataSource();
  }

  @Override
  public SharedPreferenceStore getPreferenceStore(){
    return new SharedPreferenceStore();
  }

  public static final class Builder {
    private AppModule appModule;

    private NetworkModule networkModule;
    
    private Builder() {
    }
    public Builder setAppModule(AppModule appModule) {
      // A null argument throws here at once, instead of failing later in build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // This Builder has no setter for the network module, so it is always created here with its
      // no-argument constructor.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      return new AppComponentImpl(this);
    }
  }
}

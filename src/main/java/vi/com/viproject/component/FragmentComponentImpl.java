/*
 * Injects a HomeFragment using only what an AppComponent exposes. build() requires that component,
 * and each inject call fetches the preference store, local data source and API service from it. It
 * wraps them in a new ProductPresenter and hands that to ViewInjector. No state is kept besides
 * the AppComponent reference.
 */
package vi.com.viproject.component;

import dagger.internal.Preconditions;

import vi.com.viproject.base.ViewInjector;
import vi.com.viproject.device.check.ProductPresenter;
import vi.com.viproject.module.FragmentModule;
import vi.com.viproject.data.SharedPreferenceStore;
import vi.com.viproject.database.RealmLocalDataSource;
import vi.com.viproject.network.ApiService;
import vi.com.viproject.ui.main.HomeFragment;

public final class FragmentComponentImpl implements FragmentComponent {
  private AppComponent appComponent;

  private FragmentComponentImpl(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
  }

  /**
   * The three getters are called in this order on every injection. With AppComponentImpl, each
   * call yields a new store and data source, so presenters in different fragments do not share
   * those, while their API objects are shared. A null from any getter throws a
   * NullPointerException carrying the message shown.
   */
  private HomeFragment injectHomeFragment(HomeFragment instance) {
    SharedPreferenceStore preferenceStoreObj = appComponent.getPreferenceStore();
    Preconditions.checkNotNull(preferenceStoreObj, "Cannot return null from a non-@Nullable component method");
    SharedPreferenceStore preferenceStore = preferenceStoreObj;
    RealmLocalDataSource realmDataSourceObj = appComponent.getLocalDataSource();
    Preconditions.checkNotNull(realmDataSourceObj, "Cannot return null from a non-@Nullable component method");
    RealmLocalDataSource realmDataSource = realmDataSourceObj;
    ApiService apiServiceObj = appComponent.getApiService();
    Preconditions.checkNotNull(apiServiceObj, "Cannot return null from a non-@Nullable component method");
    ApiService apiService = apiServiceObj;
    ViewInjector.inject(instance, new ProductPresenter(preferenceStore, realmDataSource, apiService));
    return instance;
  }

  @Override
  public void inject(HomeFragment fragment) {
    injectHomeFragment(fragment);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
    /** @deprecated This module is declared, but an instance is not used in the component. This method only checks its argument for null. */
    @Deprecated
    public Builder setFragmentModule(FragmentModule fragmentModule) {
      Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    public FragmentComponent build() {
      // Fails fast with an IllegalStateException naming the missing type, since every dependency
      // used in injection comes from this component.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new FragmentComponentImpl(this);
    }
  }
}

/*
 * Wires dependencies into seven activities. Builder collects an ActivityModule and an
 * AppComponent, build refuses to continue unless both were given, and each public inject method
 * passes the activity to a private helper. Every helper asks the AppComponent for the preference
 * store, the Realm local data source and the API service, checks each for null, builds a new
 * presenter of the kind that activity uses and hands activity and presenter to
 * ActivityMembersInjector. Presenters are not cached, so repeated injection creates a fresh one
 * each time.
 */
package vi.com.viproject.component;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import vi.com.viproject.base.ActivityMembersInjector;
import vi.com.viproject.database.RealmLocalDataSource;
import vi.com.viproject.network.ApiService;
import vi.com.viproject.data.SharedPreferenceStore;
import vi.com.viproject.module.ActivityModule;
import vi.com.viproject.module.ActivityProvider;
import vi.com.viproject.device.check.CountdownPresenter;
import vi.com.viproject.device.check.DeviceCheckPresenter;
import vi.com.viproject.device.check.DispensePresenter;
import vi.com.viproject.device.check.MainPresenter;
import vi.com.viproject.presenter.ProductPresenter;
import vi.com.viproject.presenter.RecordPresenter;
import vi.com.viproject.ui.main.LaunchActivity;
import vi.com.viproject.ui.main.MainActivity;
import vi.com.viproject.ui.main.SpringCutActivity;
import vi.com.viproject.ui.main.TipActivity;
import vi.com.viproject.ui.set.ChaSetActivity;
import vi.com.viproject.ui.set.ChaTestActivity;
import vi.com.viproject.ui.set.record.ProductRecordActivity;

/**
 * Activity组件的生成代码
 */
public final class DaggerActivityComponent implements ActivityComponent {
    /**
     * Copied from the builder in initialize and read by every helper; build makes sure it is
     * non-null before the constructor runs.
     */
    private AppComponent appComponent;

    /**
     * Only Builder.build calls this, after both inputs have been checked.
     */
    private DaggerActivityComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Start of the only way to create the component: builder(), both setters, then build().
     */
    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        DoubleCheck.provider(ActivityProvider.create(builder.activityModule));
        this.appComponent = builder.appComponent;
    }

    /**
     * Each public method forwards to a private helper named with a 2 suffix; the helper returns
     * the same instance, which is dropped here.
     */
    @Override
    public void injectChaTestActivity(ChaTestActivity chaTestActivity) {
        injectChaTestActivity2(chaTestActivity);
    }

    @Override
    public void injectLaunchActivity(LaunchActivity launchActivity) {
        injectLaunchActivity2(launchActivity);
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
        injectMainActivity2(mainActivity);
    }

    @Override
    public void injectProductRecordActivity(ProductRecordActivity productRecordActivity) {
        injectProductRecordActivity2(productRecordActivity);
    }

    @Override
    public void injectSpringCutActivity(SpringCutActivity springCutActivity) {
        injectSpringCutActivity2(springCutActivity);
    }

    @Override
    public void injectTipActivity(TipActivity tipActivity) {
        injectTipActivity2(tipActivity);
    }

    @Override
    public void injectChaSetActivity(ChaSetActivity chaSetActivity) {
        injectChaSetActivity2(chaSetActivity);
    }

    /**
     * Activity组件构建器
     */
    public static final class Builder {
        /**
         * Both fields start null; each setter rejects null at once, and build checks that both
         * were set.
         */
        private ActivityModule activityModule;
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder setActivityModule(ActivityModule activityModule) {
            // Preconditions.checkNotNull throws NullPointerException, so a null module fails at
            // this call rather than in build; the setter returns this for chaining.
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }

        /**
         * Same null rule as setActivityModule; the stored AppComponent becomes the source of every
         * dependency the helpers use.
         */
        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * Setter order does not matter, only that both ran. Example: setAppComponent alone
         * followed by build throws IllegalStateException naming ActivityModule, and the
         * AppComponent check is never reached.
         */
        public ActivityComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            // Passes the builder itself; initialize copies the AppComponent reference, so later
            // setter calls on the same builder do not change this component.
            return new DaggerActivityComponent(this);
        }
    }

    /**
     * ChaSetActivity and ChaTestActivity both receive a ProductPresenter, but each injection
     * builds its own.
     */
    private ChaSetActivity injectChaSetActivity2(ChaSetActivity instance) {
        // Each component getter is null-checked with Dagger's standard message; a null throws
        // NullPointerException before any presenter exists, so the activity gets nothing injected.
        SharedPreferenceStore preferenceStore = Preconditions.checkNotNull(appComponent.getPreferenceStore(), "Cannot return null from a non-@Nullable component method");
        RealmLocalDataSource localDataSource = Preconditions.checkNotNull(appComponent.getLocalDataSource(), "Cannot return null from a non-@Nullable component method");
        ApiService apiService = Preconditions.checkNotNull(appComponent.getApiService(), "Cannot return null from a non-@Nullable component method");
        // Constructor arguments go in the order preference store, local data source, API service,
        // the same in every helper.
        ActivityMembersInjector.injectMembers(instance, new ProductPresenter(preferenceStore, localDataSource, apiService));
        return instance;
    }

    /**
     * Same wiring as the ChaSetActivity helper, so both activities get presenters of one type fed
     * from the same three sources.
     */
    private ChaTestActivity injectChaTestActivity2(ChaTestActivity instance) {
        SharedPreferenceStore preferenceStore = Preconditions.checkNotNull(appComponent.getPreferenceStore(), "Cannot return null from a non-@Nullable component method");
        RealmLocalDataSource localDataSource = Preconditions.checkNotNull(appComponent.getLocalDataSource(), "Cannot return null from a non-@Nullable component method");
        ApiService apiService = Preconditions.checkNotNull(appComponent.getApiService(), "Cannot return null from a non-@Nullable component method");
        ActivityMembersInjector.injectMembers(instance, new ProductPresenter(preferenceStore, localDataSource, apiService));
        return instance;
    }

    private LaunchActivity injectLaunchActivity2(LaunchActivity instance) {
        SharedPreferenceStore preferenceStore = Preconditions.checkNotNull(appComponent.getPreferenceStore(), "Cannot return null from a non-@Nullable component method");
        RealmLocalDataSource localDataSource = Preconditions.checkNotNull(appComponent.getLocalDataSource(), "Cannot return null from a non-@Nullable component method");
        ApiService apiService = Preconditions.checkNotNull(appComponent.getApiService(), "Cannot return null from a non-@Nullable component method");
        // LaunchActivity gets a DeviceCheckPresenter built from the same three dependencies.
        ActivityMembersInjector.injectMembers(instance, new DeviceCheckPresenter(preferenceStore, localDataSource, apiService));
        return instance;
    }

    private MainActivity injectMainActivity2(MainActivity instance) {
        SharedPreferenceStore preferenceStore = Preconditions.checkNotNull(appComponent.getPreferenceStore(), "Cannot return null from a non-@Nullable component method");
        RealmLocalDataSource localDataSource = Preconditions.checkNotNull(appComponent.getLocalDataSource(), "Cannot return null from a non-@Nullable component method");
        ApiService apiService = Preconditions.checkNotNull(appComponent.getApiService(), "Cannot return null from a non-@Nullable component method");
        // MainActivity receives a MainPresenter.
        ActivityMembersInjector.injectMembers(instance, new MainPresenter(preferenceStore, localDataSource, apiService));
        return instance;
    }

    private ProductRecordActivity injectProductRecordActivity2(ProductRecordActivity instance) {
        SharedPreferenceStore preferenceStore = Preconditions.checkNotNull(appComponent.getPreferenceStore(), "Cannot return null from a non-@Nullable component method");
        RealmLocalDataSource localDataSource = Preconditions.checkNotNull(appComponent.getLocalDataSource(), "Cannot return null from a non-@Nullable component method");
        ApiService apiService = Preconditions.checkNotNull(appComponent.getApiService(), "Cannot return null from a non-@Nullable component method");
        // ProductRecordActivity receives a RecordPresenter.
        ActivityMembersInjector.injectMembers(instance, new RecordPresenter(preferenceStore, localDataSource, apiService));
        return instance;
    }

    private SpringCutActivity injectSpringCutActivity2(SpringCutActivity instance) {
        SharedPreferenceStore preferenceStore = Preconditions.checkNotNull(appComponent.getPreferenceStore(), "Cannot return null from a non-@Nullable component method");
        RealmLocalDataSource localDataSource = Preconditions.checkNotNull(appComponent.getLocalDataSource(), "Cannot return null from a non-@Nullable component method");
        ApiService apiService = Preconditions.checkNotNull(appComponent.getApiService(), "Cannot return null from a non-@Nullable component method");
        // SpringCutActivity is paired with DispensePresenter, not a presenter named after the
        // activity.
        ActivityMembersInjector.injectMembers(instance, new DispensePresenter(preferenceStore, localDataSource, apiService));
        return instance;
    }

    private TipActivity injectTipActivity2(TipActivity instance) {
        SharedPreferenceStore preferenceStore = Preconditions.checkNotNull(appComponent.getPreferenceStore(), "Cannot return null from a non-@Nullable component method");
        RealmLocalDataSource localDataSource = Preconditions.checkNotNull(appComponent.getLocalDataSource(), "Cannot return null from a non-@Nullable component method");
        ApiService apiService = Preconditions.checkNotNull(appComponent.getApiService(), "Cannot return null from a non-@Nullable component method");
        // TipActivity is paired with CountdownPresenter.
        ActivityMembersInjector.injectMembers(instance, new CountdownPresenter(preferenceStore, localDataSource, apiService));
        return instance;
    }
}

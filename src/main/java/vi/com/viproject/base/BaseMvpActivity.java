/*
 * Screen base for pages backed by a presenter: the subclass's attachPresenter fills mPresenter,
 * which is attached to the activity and detached on destroy, clearing its subscriptions.
 * getActivityComponent builds the component a subclass injects from. The fragment helpers swap
 * pages inside one container.
 */
package vi.com.viproject.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import vi.com.viproject.app.App;
import vi.com.viproject.component.ActivityComponent;
import vi.com.viproject.component.DaggerActivityComponent;
import vi.com.viproject.module.ActivityModule;

/**
 * The presenter is injected and attached before the layout is set, so initViews() can use it.
 */
public abstract class BaseMvpActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseActivity {

    protected P mPresenter;

    private int containerId;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        attachPresenter();
        // mPresenter is null here unless attachPresenter set it.
        mPresenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Detaching drops the view and disposes the presenter's subscriptions, so they stop
        // calling back into this activity.
        mPresenter.detachView();
        super.onDestroy();
    }

    /**
     * Implemented as activityComponent.injectXxxActivity(this), which sets mPresenter.
     */
    protected abstract void attachPresenter();

    public P getPresenter() {
        return mPresenter;
    }

    protected ActivityComponent getActivityComponent() {
        // Builds a new component on each call, tied to this activity through ActivityModule.
        return DaggerActivityComponent.builder()
                .setActivityModule(new ActivityModule(this))
                .setAppComponent(App.Companion.getInstance().getAppComponent())
                .build();
    }

    public void replaceFragment(int containerId, BaseFragment<?, ?> fragment) {
        this.containerId = containerId;
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    /**
     * Replaces the page in the container last given to replaceFragment.
     */
    public void showFragment(BaseFragment<?, ?> fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(containerId, fragment);
        if (addToBackStack) transaction.addToBackStack(null);
        // Allows the switch after state is saved without throwing; such a switch may be lost if
        // the activity is restored.
        transaction.commitAllowingStateLoss();
    }
}

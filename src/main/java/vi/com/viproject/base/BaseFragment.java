package vi.com.viproject.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import vi.com.viproject.app.App;
import vi.com.viproject.component.FragmentComponent;
import vi.com.viproject.component.FragmentComponentImpl;

/**
 * Once the layout is inflated the presenter is injected, initViews(root) finds the views, then the
 * presenter is attached (it calls the view at once).
 */
public abstract class BaseFragment<V extends BaseView, P extends BasePresenter<V>> extends Fragment {

    protected P mPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Runs here rather than in onCreateView so that getView() (and kotlinx synthetic views) already
     * return the inflated layout.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        attachPresenter();
        initViews(view);
        mPresenter.attachView((V) this);
    }

    @Override
    public void onDestroyView() {
        mPresenter.detachView();
        super.onDestroyView();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View root);

    /**
     * Implemented as fragmentComponent.inject(this), which sets mPresenter.
     */
    protected abstract void attachPresenter();

    public P getPresenter() {
        return mPresenter;
    }

    protected FragmentComponent getFragmentComponent() {
        return FragmentComponentImpl.builder()
                .setAppComponent(App.Companion.getInstance().getAppComponent())
                .build();
    }
}

package vi.com.viproject.base;

/**
 * Hands a fragment the presenter its component built.
 */
public final class ViewInjector {

    private ViewInjector() {
    }

    public static <V extends BaseView, P extends BasePresenter<V>> void inject(BaseFragment<V, P> fragment, P presenter) {
        fragment.mPresenter = presenter;
    }
}

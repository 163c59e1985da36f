package vi.com.viproject.base;

/**
 * Hands an activity the presenter its component built.
 */
public final class ActivityMembersInjector {

    private ActivityMembersInjector() {
    }

    public static <V extends BaseView, P extends BasePresenter<V>> void injectMembers(BaseMvpActivity<V, P> activity, P presenter) {
        activity.mPresenter = presenter;
    }
}

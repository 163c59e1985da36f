package vi.com.viproject.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.Nullable;

/**
 * Base presenter: holds the attached view and the subscriptions that end with it.
 */
public abstract class BasePresenter<V extends BaseView> {

    @Nullable
    private V view;

    private final CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V view) {
        this.view = view;
    }

    /**
     * Drops the view and disposes every subscription added so far.
     */
    public void detachView() {
        view = null;
        disposables.clear();
    }

    @Nullable
    public V getView() {
        return view;
    }

    public void addDisposable(@Nullable Disposable disposable) {
        if (disposable != null) disposables.add(disposable);
    }

    public void removeDisposable(@Nullable Disposable disposable) {
        if (disposable != null) disposables.remove(disposable);
    }
}

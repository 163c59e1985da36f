/*
 * Base subscriber that turns stream errors into UI feedback: on error it shows a message on the
 * BaseView and, while dismissOnError is set, hides the loading indicator. Subclasses supply
 * onNext.
 */
package vi.com.viproject.util;

import android.text.TextUtils;

import io.reactivex.subscribers.DisposableSubscriber;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vi.com.viproject.base.BaseView;

public abstract class LoadingObserver<T> extends DisposableSubscriber<T> {

    private boolean dismissOnError;
    private BaseView view;
    private @Nullable
    String message;

    protected LoadingObserver(@Nullable BaseView view) {
        this.dismissOnError = true;
        this.view = view;
    }

    @Override
    public void onError(@NotNull Throwable e) {
        // A null view makes errors silent.
        if (view == null) return;

        // A null or empty message falls back to a generic unknown-error text.
        if (message == null || TextUtils.isEmpty(message)) {
            view.showError("未知错误");
        } else {
            view.showError(message);
        }
        if (dismissOnError) {
            view.dismissLoading();
        }
    }

    @Override
    public void onComplete() {

    }
}

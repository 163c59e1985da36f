/*
 * Supplies a FlowableTransformer for compose that subscribes upstream on the io scheduler and
 * delivers items on the Android main thread.
 */
package vi.com.viproject.util;

import org.reactivestreams.Publisher;

import org.jetbrains.annotations.NotNull;

public final class RxSchedulers {
    @NotNull
    public static final RxSchedulers instance = new RxSchedulers();

    private RxSchedulers() {
    }


    private static final <T> Publisher<T> applySchedulers(io.reactivex.Flowable<T> observable) {
        return observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @NotNull
    public final <T> io.reactivex.FlowableTransformer<T, T> ioToMainTransformer() {
        // Each call returns a new transformer that only wraps the flowable passed to it.
        return flowable -> applySchedulers(flowable);
    }
}

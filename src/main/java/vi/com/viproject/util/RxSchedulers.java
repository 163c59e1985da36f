package vi.com.viproject.util;

import e.b.a_2;

import org.jetbrains.annotations.NotNull;

public final class RxSchedulers {
    @NotNull
    public static final RxSchedulers instance = new RxSchedulers();

    private RxSchedulers() {
    }


    private static final a_2 applySchedulers(c.a.f observable) {
        return observable.F(c.a.j0.a_2.b()).t(c.a.a0.b.a_2.a());
    }

    @NotNull
    public final <T> c.a.j<T, T> ioToMainTransformer() {
        // Each call returns a new transformer that passes the upstream flowable through
        // applySchedulers.
        return flowable -> applySchedulers(flowable);
    }
}

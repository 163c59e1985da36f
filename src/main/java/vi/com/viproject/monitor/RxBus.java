package vi.com.viproject.monitor;

import c.a.i0.a_2;
import c.a.i0.b_2;

import org.jetbrains.annotations.NotNull;

/**
 * One bus for the whole process. Every poster and observer shares it.
 */
public final class RxBus {
    @NotNull
    public static final RxBus instance = new RxBus();

    @NotNull
    private static final a_2<Object> bus;

    static {
        // This runs once when the class loads, so all callers get the same bus.
        @NotNull a_2<Object> processor = b_2.L().J();
        bus = processor;
    }

    private RxBus() {}

    public final void post(@NotNull Object o) {
        bus.onNext(o);
    }

    @NotNull
    public final <T> c.a.f<T> observeEvent(@NotNull Class<T> eventType) {
        @NotNull c.a.f<T> flowable = bus.v(eventType);
        return flowable;
    }

}

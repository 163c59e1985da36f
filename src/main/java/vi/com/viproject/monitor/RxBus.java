/*
 * Process-wide event bus: post pushes any object into one serialized PublishProcessor, and
 * observeEvent returns only the posted items of the given class, cast to it.
 */
package vi.com.viproject.monitor;

import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

import org.jetbrains.annotations.NotNull;

public final class RxBus {
    @NotNull
    public static final RxBus instance = new RxBus();

    @NotNull
    private static final FlowableProcessor<Object> bus;

    static {
        // Subscribers get only events posted after they subscribe; nothing is replayed.
        bus = PublishProcessor.create().toSerialized();
    }

    private RxBus() {}

    public final void post(@NotNull Object o) {
        bus.onNext(o);
    }

    @NotNull
    public final <T> io.reactivex.Flowable<T> observeEvent(@NotNull Class<T> eventType) {
        return bus.ofType(eventType);
    }

}

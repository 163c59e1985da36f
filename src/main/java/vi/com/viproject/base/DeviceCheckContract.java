package vi.com.viproject.base;

/**
 * Hooks of the main screen's presenter; the other presenters keep these no-op defaults.
 */
public interface DeviceCheckContract {

    default void startPeriodicTask() {
    }

    default void stopSignalListener() {
    }

    default void initSignalListener() {
    }

    default BaseFragment<?, ?> newPage() {
        return null;
    }
}

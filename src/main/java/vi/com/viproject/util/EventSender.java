/*
 * Singleton that sends events by id through b.d.a.c_2.a, always after addCommonParams has filled
 * the parameter map. The event name constants are reached through getters, so callers pass the
 * same ids.
 */
package vi.com.viproject.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import vi.com.viproject.app.App;

public final class EventSender {
    @NotNull
    private static final String openDoorEvent = "open_door";
    @NotNull
    private static final String payResultEvent = "get_pay_result";
    @NotNull
    private static final String restartEvent = "event_restart";
    @NotNull
    private static final String noNetworkErrorEvent = "error_no_network";

    public static final EventSender INSTANCE = new EventSender();

    private EventSender() {
    }

    // Adds the current time and the device id to the event parameters
    private final Map<String, String> addCommonParams(Map<String, String> map) {
        if (map == null)
            map = new HashMap<>();
        map.put("time", DateUtils.instance.getCurrentDateTime());
        String did = App.Companion.getDeviceId();
        // A null device id throws NullPointerException here, before anything is sent.
        Objects.requireNonNull(did);
        // Existing "time" or "DeviceID" entries in the caller's map are overwritten.
        map.put("DeviceID", did);
        return map;
    }


    public final void send(@NotNull Context context, @NotNull String id) {
        b.d.a.c_2.a(context, id, addCommonParams(null), 0);
    }


    public final void sendWithParams(@NotNull Context context, @NotNull String id, @NotNull Map<String, String> map) {
        b.d.a.c_2.a(context, id, addCommonParams(map), 0);
    }

    @NotNull
    public final String getNoNetworkErrorEvent() {
        return noNetworkErrorEvent;
    }

    @NotNull
    public final String getRestartEvent() {
        return restartEvent;
    }

    @NotNull
    public final String getPayResultEvent() {
        return payResultEvent;
    }

    @NotNull
    public final String getOpenDoorEvent() {
        return openDoorEvent;
    }
}

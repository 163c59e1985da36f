/*
 * Sends status reports through c_2.a, each as a string map under a fixed key chosen from an
 * outcome. Product records go out twice per call, once keyed by their code and once by their
 * server flag. Temperature reports are keyed by whether they were set locally or from the server.
 * Every report uses the application instance from App.
 */
package vi.com.viproject.monitor;

import b.d.a.c_2;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import vi.com.viproject.app.App;
import vi.com.viproject.model.bean.ProductRecordBean;
import vi.com.viproject.util.DateUtils;

public final class StatusReporter {
    @NotNull
    private static final String springSuccessStatus;
    @NotNull
    private static final String springFailStatus;
    @NotNull
    private static final String reportSuccessStatus;
    @NotNull
    private static final String reportFailStatus;
    @NotNull
    private static final String tempLocalStatus;
    @NotNull
    private static final String tempServerStatus;
    @NotNull
    public static final StatusReporter instance;

    static {
        springSuccessStatus = "spring_status_success";
        springFailStatus = "spring_status_fail";

        reportSuccessStatus = "report_status_success";
        reportFailStatus = "report_status_fail";

        tempLocalStatus = "temp_set_local";
        tempServerStatus = "temp_set_server";

        instance = new StatusReporter();
    }

    private StatusReporter() {}

    public final void reportProductRecord(@NotNull ProductRecordBean productRecordBean) {
        @NotNull Map<String, String> map = new HashMap<>();
        // The whole record is serialized to JSON with Gson, and the same map is sent for both
        // calls.
        map.put("record", new Gson().toJson(productRecordBean));
        // Only the key depends on the code: 0 picks the success key and any other value picks the
        // fail key.
        c_2.a(App.Companion.getInstance(), productRecordBean.getCode() == 0 ? springSuccessStatus : springFailStatus, map, 2);
        // A server value of 1 picks the success key; any other value, including 0, picks the fail
        // key.
        c_2.a(App.Companion.getInstance(), productRecordBean.getServer() == 1 ? reportSuccessStatus : reportFailStatus, map, 2);
    }

    public final void reportTemp(boolean isLocal, @NotNull String tempSendBean) {
        @NotNull Map<String, String> map = new HashMap<>();
        map.put("temp", tempSendBean);
        // clientID and time are added alongside the raw temp string, the time in yyyy/MM/dd
        // HH:mm:ss form.
        map.put("clientID", (App.Companion.getDeviceId()));
        map.put("time", DateUtils.instance.getCurrentDateTime());
        // isLocal picks the local or server key.
        c_2.a(App.Companion.getInstance(), isLocal ? tempLocalStatus : tempServerStatus, map, 2);
    }
}

/*
 * Builds the JSON strings sent as device messages. Each public builder fills a HashMap with an
 * mType code and its own fields. buildMessage then adds clientID, a random sn and the app version
 * code and serializes the map with Gson. The code getters return fixed int constants and touch no
 * map.
 */
package vi.com.viproject.util;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vi.com.viproject.app.App;
import vi.com.viproject.app.AppConstants;

public final class MessageFactory {
    private static final int typeDefault=1;
    private static final int typeAlt=1;
    private static final int typeCount=2;

    @NotNull
    public static final MessageFactory instance = new MessageFactory();

    private MessageFactory() {}


    @NotNull
    private final String buildMessage(@NotNull Map<String,Object> map){
        // These three keys are written after the caller's fields, so a caller key of the same name
        // would be replaced.
        map.put("clientID", App.Companion.getDeviceId());
        // nextInt(65535) yields 0 to 65534, so sn ranges from 1 to 65535 and is sent as a string;
        // a fresh Random per call gives no ordering or uniqueness between messages.
        map.put("sn", String.valueOf(new Random().nextInt(65535)+1));
        map.put("version", String.valueOf(DeviceInfo.INSTANCE.getVersionCode()));
        // Gson writes keys in HashMap iteration order, not insertion order, and under its default
        // settings drops null values such as a null orderNo.
        return new Gson().toJson(map);
    }

    @NotNull
    public final String buildBaseMessage() {
        @NotNull Map<String,Object> map = new HashMap<>();
        map.put("mType", AppConstants.INSTANCE.getAhaCode());
        return buildMessage(map);
    }


    public final int getCodeCount() {
        // Returns 2; getCodeDefault and getCodeAlt both return 1.
        return typeCount;
    }

    public final int getCodeDefault() {
        return typeDefault;
    }

    public final int getCodeAlt() {
        return typeAlt;
    }

    @NotNull
    public final String buildStatusMessage() {
        @NotNull Map<String,Object> map = new HashMap<>();
        map.put("mType", AppConstants.INSTANCE.getAcaCode());
        return buildMessage(map);
    }

    @NotNull
    public final String buildPayMessage(@Nullable String orderNo, int payType, int outputResult, int screenStatus) {
        @NotNull Map<String,Object> map = new HashMap<>();
        map.put("mType", AppConstants.INSTANCE.getAeaCode());
        map.put("payMethod", payType);
        map.put("outputResult", Integer.valueOf(outputResult));
        map.put("orderNo", orderNo);
        map.put("screenStatus", screenStatus);
        return buildMessage(map);
    }

    @NotNull
    public final String buildCutResultMessage(@Nullable String orderNo, int payType, int outputResult, int screenStatus) {
        @NotNull Map<String ,Object> map = new HashMap<>();
        // Unlike the other builders, mType here is the literal CUT_RESULT rather than an
        // AppConstants code; the other fields match buildPayMessage.
        map.put("mType", "CUT_RESULT");
        map.put("payMethod", payType);
        map.put("outputResult", outputResult);
        map.put("orderNo", orderNo);
        map.put("screenStatus", screenStatus);
        return buildMessage(map);
    }

    @NotNull
    public final String buildSignalMessage(@NotNull String mSignalName, @NotNull String mSignalStrength) {
        @NotNull Map<String,Object> map = new HashMap<>();
        map.put("mType", AppConstants.INSTANCE.getAaeCode());
        map.put("signalName", mSignalName);
        map.put("signalStrength", mSignalStrength);
        map.put("android", DeviceInfo.INSTANCE.getOsVersion());
        return buildMessage(map);
    }

    @NotNull
    public final String buildChannelMessage(int ch, int count) {
        @NotNull Map<String,Object> map = new HashMap<>();
        map.put("mType", AppConstants.INSTANCE.getAiaCode());
        map.put("ch", ch);
        map.put("count", count);
        return buildMessage(map);
    }

    @NotNull
    public final String buildChannelStatusMessage(int ch, int surplus, int capacity, long price, int result) {
        @NotNull Map<String,Object>  map = new HashMap<>();
        map.put("mType", AppConstants.INSTANCE.getAbaCode());
        map.put("ch", ch);
        map.put("surplus", surplus);
        map.put("capacity", capacity);
        map.put("status", result);
        // price is a long and is written as a JSON number like the int fields; result goes out
        // under the key status.
        map.put("price", price);
        return buildMessage(map);
    }

    @NotNull
    public final String buildTempMessage(int fridge, int refrigator, int freezer) {
        @NotNull Map<String,Object>  map = new HashMap<>();
        map.put("mType", AppConstants.INSTANCE.getAtcCode());
        // The three readings map positionally to temp1, temp2 and temp3.
        map.put("temp1", fridge);
        map.put("temp2", refrigator);
        map.put("temp3", freezer);
        return buildMessage(map);
    }
}

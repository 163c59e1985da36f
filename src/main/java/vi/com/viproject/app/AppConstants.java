/*
 * Central store of fixed strings for the app: protocol codes and action names, MQTT broker and
 * HTTP base addresses with login values, storage directory paths and key names. The static block
 * fills every one of these static fields once, and getters on the single INSTANCE object return
 * them, so callers write AppConstants.INSTANCE.getX(). Most values are literals, but the directory
 * paths are computed at class load from the application's cache directory and the external storage
 * root. The six MQTT and URL settings are not final, while every other field is.
 */
package vi.com.viproject.app;

import android.os.Environment;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * 应用常量配置类
 */
public final class AppConstants {
    /**
     * The code, action and token fields from here to ASS_CODE each hold their own name minus the
     * _CODE, _KEY or _ACTION suffix, for example SET_MQTT_CODE holds SET_MQTT and CUT_SEND_ACTION
     * holds CUT_SEND.
     */
    @NotNull
    private static final String AMS_CODE;
    @NotNull
    private static final String ABS_CODE;
    @NotNull
    private static final String AES_CODE;
    @NotNull
    private static final String RAE_KEY;
    @NotNull
    private static final String WKT_CODE;
    @NotNull
    private static final String SET_MQTT_CODE;
    @NotNull
    private static final String NO_427_CODE;
    @NotNull
    private static final String NO_101_CODE;
    /**
     * Primary and backup broker addresses, both tcp URIs with a port; the static block copies only
     * the primary into MQTT_URL.
     */
    @NotNull
    private static final String MQTT_HOST;
    @NotNull
    private static final String MQTT_BACKUP_HOST;
    /**
     * Not final, unlike its neighbours; it starts with the primary host's value, so getMqttUrl and
     * getMqttHost return the same string until MQTT_URL is assigned again.
     */
    @NotNull
    private static String MQTT_URL;
    @NotNull
    private static String MQTT_USER;
    @NotNull
    private static String MQTT_PASSWORD;
    /**
     * Held as text, so a caller that needs a numeric quality-of-service level has to parse it.
     */
    @NotNull
    private static String MQTT_QOS;
    /**
     * Both base addresses end in a slash, so relative paths are appended without a leading one.
     */
    @NotNull
    private static String SERVER_URL;
    @NotNull
    private static String CGI_URL;
    @NotNull
    private static final String AHA_CODE;
    @NotNull
    private static final String ACA_CODE;
    @NotNull
    private static final String AEA_CODE;
    @NotNull
    private static final String AAE_CODE;
    @NotNull
    private static final String AIA_CODE;
    @NotNull
    private static final String ABA_CODE;
    @NotNull
    private static final String ATC_CODE;
    @NotNull
    private static final String ACB_CODE;
    @NotNull
    private static final String AEB_CODE;
    @NotNull
    private static final String CUT_SEND_ACTION;
    @NotNull
    private static final String AFA_CODE;
    @NotNull
    private static final String BBA_CODE;
    @NotNull
    private static final String AGA_CODE;
    @NotNull
    private static final String AKA_CODE;
    @NotNull
    private static final String RESTART_ACTION;
    @NotNull
    private static final String PUSH_KEY;
    @NotNull
    private static final String ASS_CODE;
    /**
     * The one instance; because the getters are instance methods, every value is reached through
     * it.
     */
    @NotNull
    public static final AppConstants INSTANCE;
    /**
     * Internal cache paths under the app's cache directory; NET_CACHE_DIR sits inside
     * CACHE_DATA_DIR and, unlike the external folders, has no trailing separator.
     */
    @NotNull
    private static final String CACHE_DATA_DIR;
    @NotNull
    private static final String NET_CACHE_DIR;
    /**
     * ROOT_DIR is the app folder on external storage; the crash, video, voice and picture folders
     * below it each end with a slash.
     */
    @NotNull
    private static final String ROOT_DIR;
    @NotNull
    private static final String CRASH_DIR;
    @NotNull
    private static final String VIDEO_DIR;
    @NotNull
    private static final String VOICE_DIR;
    @NotNull
    private static final String PIC_DIR;
    /**
     * These nine keys are the field name in lower case without _KEY, for example
     * SHOW_BIG_PIC_INDEX_KEY holds show_big_pic_index.
     */
    @NotNull
    private static final String IT_CENTER_TYPE_KEY;
    @NotNull
    private static final String IT_CENTER_CODE_KEY;
    @NotNull
    private static final String IT_CENTER_INTRO_KEY;
    @NotNull
    private static final String IT_CENTER_MESSAGE_KEY;
    @NotNull
    private static final String IT_PRODUCT_KEY;
    @NotNull
    private static final String IT_ORDER_NUMBER_KEY;
    @NotNull
    private static final String SHOW_BIG_PIC_KEY;
    @NotNull
    private static final String SHOW_BIG_PIC_LIST_KEY;
    @NotNull
    private static final String SHOW_BIG_PIC_INDEX_KEY;
    /**
     * These nine keys add an sp_ prefix to the lower-case field name without _KEY, except
     * APP_RESTART_COUNT_KEY, whose value has no underscore between app and restart.
     */
    @NotNull
    private static final String TEST_MODEL_KEY;
    @NotNull
    private static final String USE_CASH_KEY;
    @NotNull
    private static final String CASH_TYPE_KEY;
    @NotNull
    private static final String DEVICE_INFO_KEY;
    @NotNull
    private static final String TEMP_SEND_BEAN_KEY;
    @NotNull
    private static final String NET_CONFIG_BEAN_KEY;
    @NotNull
    private static final String APP_RESTART_COUNT_KEY;
    @NotNull
    private static final String CONFIG_INFO_BEAN_KEY;
    @NotNull
    private static final String CONFIG_AD_KEY;

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private AppConstants() {
    }

    static {
        AMS_CODE = "AMS";
        ABS_CODE = "ABS";
        AES_CODE = "AES";
        RAE_KEY = "RAE";
        WKT_CODE = "WKT";
        SET_MQTT_CODE = "SET_MQTT";
        NO_427_CODE = "NO_427";
        NO_101_CODE = "NO_101";
        MQTT_HOST = "tcp://203.0.113.1:1883";
        MQTT_BACKUP_HOST = "tcp://203.0.113.2:1883";

        // Has to follow the MQTT_HOST assignment, since a blank final cannot be read before it is
        // set.
        MQTT_URL = MQTT_HOST;
        MQTT_USER = "examplevendor";
        MQTT_PASSWORD = "YOUR_MQTT_PASSWORD";
        MQTT_QOS = "5";

        SERVER_URL = "https://service.vendor.example/";
        CGI_URL = "http://cgi.vendor.example/";

        AHA_CODE = "AHA";
        ACA_CODE = "ACA";
        AEA_CODE = "AEA";
        AAE_CODE = "AAE";
        AIA_CODE = "AIA";
        ABA_CODE = "ABA";
        ATC_CODE = "ATC";
        ACB_CODE = "ACB";
        AEB_CODE = "AEB";
        CUT_SEND_ACTION = "CUT_SEND";
        AFA_CODE = "AFA";
        BBA_CODE = "BBA";
        AGA_CODE = "AGA";
        AKA_CODE = "AKA";
        RESTART_ACTION = "RESTART";
        PUSH_KEY = "PUSH";
        ASS_CODE = "ASS";

        // Class loading calls App.Companion.getInstance(), so AppConstants must not be touched
        // before that context exists. A throw here fails class initialisation, and every later
        // access to the class fails too.
        CACHE_DATA_DIR = App.Companion.getInstance().getCacheDir().getAbsolutePath() + File.separator + "data";
        // Reads CACHE_DATA_DIR, so it must come after that line; it uses a literal slash, which
        // matches File.separator on Android.
        NET_CACHE_DIR = CACHE_DATA_DIR + "/NetCache";

        // Read once at class load; if storage changes later, these paths keep their first value.
        ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "vipro";
        // Example: with an external root of /storage/emulated/0 this gives
        // /storage/emulated/0/vipro/crash/, and the trailing slash lets callers append a file name
        // directly.
        CRASH_DIR = ROOT_DIR + File.separator + "crash/";
        VIDEO_DIR = ROOT_DIR + File.separator + "video/";
        VOICE_DIR = ROOT_DIR + File.separator + "voice/";
        PIC_DIR = ROOT_DIR + File.separator + "pic/";

        // Set midway through the block; getters read the fields at call time, so this position
        // only matters to code that runs while the class is still initializing.
        INSTANCE = new AppConstants();

        IT_CENTER_TYPE_KEY = "it_center_type";
        IT_CENTER_CODE_KEY = "it_center_code";
        IT_CENTER_INTRO_KEY = "it_center_intro";
        IT_CENTER_MESSAGE_KEY = "it_center_message";
        IT_PRODUCT_KEY = "it_product";
        IT_ORDER_NUMBER_KEY = "it_order_number";
        SHOW_BIG_PIC_KEY = "show_big_pic";
        SHOW_BIG_PIC_LIST_KEY = "show_big_pic_list";
        SHOW_BIG_PIC_INDEX_KEY = "show_big_pic_index";

        TEST_MODEL_KEY = "sp_test_model";
        USE_CASH_KEY = "sp_use_cash";
        CASH_TYPE_KEY = "sp_cash_type";
        DEVICE_INFO_KEY = "sp_device_info";
        TEMP_SEND_BEAN_KEY = "sp_temp_send_bean";
        NET_CONFIG_BEAN_KEY = "sp_net_config_bean";
        APP_RESTART_COUNT_KEY = "sp_apprestart_count";
        CONFIG_INFO_BEAN_KEY = "sp_config_info_bean";
        CONFIG_AD_KEY = "sp_config_ad";
    }

    @NotNull
    public final String getShowBigPicListKey() {
        return SHOW_BIG_PIC_LIST_KEY;
    }

    @NotNull
    public final String getItCenterCodeKey() {
        return IT_CENTER_CODE_KEY;
    }

    @NotNull
    public final String getItCenterIntroKey() {
        return IT_CENTER_INTRO_KEY;
    }

    @NotNull
    public final String getItCenterMessageKey() {
        return IT_CENTER_MESSAGE_KEY;
    }

    @NotNull
    public final String getItCenterTypeKey() {
        return IT_CENTER_TYPE_KEY;
    }

    @NotNull
    public final String getItOrderNumberKey() {
        return IT_ORDER_NUMBER_KEY;
    }

    @NotNull
    public final String getItProductKey() {
        return IT_PRODUCT_KEY;
    }

    /**
     * Always the primary broker address, whereas getMqttUrl returns the reassignable MQTT_URL.
     */
    @NotNull
    public final String getMqttHost() {
        return MQTT_HOST;
    }

    /**
     * The static block never copies this value into MQTT_URL.
     */
    @NotNull
    public final String getMqttBackupHost() {
        return MQTT_BACKUP_HOST;
    }

    /**
     * No trailing separator, so add one before a file name, as in getNetCacheDir() plus
     * /response.json.
     */
    @NotNull
    public final String getNetCacheDir() {
        return NET_CACHE_DIR;
    }

    /**
     * Ends with a slash, as do getVideoDir and getVoiceDir.
     */
    @NotNull
    public final String getCrashDir() {
        return CRASH_DIR;
    }

    @NotNull
    public final String getVideoDir() {
        return VIDEO_DIR;
    }

    @NotNull
    public final String getVoiceDir() {
        return VOICE_DIR;
    }

    @NotNull
    public final String getPushKey() {
        return PUSH_KEY;
    }

    @NotNull
    public final String getRaeKey() {
        return RAE_KEY;
    }

    @NotNull
    public final String getRestartAction() {
        return RESTART_ACTION;
    }

    @NotNull
    public final String getNo101Code() {
        return NO_101_CODE;
    }

    @NotNull
    public final String getNo427Code() {
        return NO_427_CODE;
    }

    @NotNull
    public final String getSetMqttCode() {
        return SET_MQTT_CODE;
    }

    @NotNull
    public final String getAppRestartCountKey() {
        return APP_RESTART_COUNT_KEY;
    }

    @NotNull
    public final String getCashTypeKey() {
        return CASH_TYPE_KEY;
    }

    @NotNull
    public final String getConfigAdKey() {
        return CONFIG_AD_KEY;
    }

    @NotNull
    public final String getConfigInfoBeanKey() {
        return CONFIG_INFO_BEAN_KEY;
    }

    @NotNull
    public final String getDeviceInfoKey() {
        return DEVICE_INFO_KEY;
    }

    @NotNull
    public final String getNetConfigBeanKey() {
        return NET_CONFIG_BEAN_KEY;
    }

    @NotNull
    public final String getTempSendBeanKey() {
        return TEMP_SEND_BEAN_KEY;
    }

    @NotNull
    public final String getAaeCode() {
        return AAE_CODE;
    }

    @NotNull
    public final String getTestModelKey() {
        return TEST_MODEL_KEY;
    }

    @NotNull
    public final String getAbaCode() {
        return ABA_CODE;
    }

    @NotNull
    public final String getUseCashKey() {
        return USE_CASH_KEY;
    }

    @NotNull
    public final String getAbsCode() {
        return ABS_CODE;
    }

    @NotNull
    public final String getWktCode() {
        return WKT_CODE;
    }

    @NotNull
    public final String getAcaCode() {
        return ACA_CODE;
    }

    @NotNull
    public final String getAcbCode() {
        return ACB_CODE;
    }

    @NotNull
    public final String getAeaCode() {
        return AEA_CODE;
    }

    @NotNull
    public final String getAebCode() {
        return AEB_CODE;
    }

    @NotNull
    public final String getAesCode() {
        return AES_CODE;
    }

    @NotNull
    public final String getAfaCode() {
        return AFA_CODE;
    }

    @NotNull
    public final String getAgaCode() {
        return AGA_CODE;
    }

    @NotNull
    public final String getAhaCode() {
        return AHA_CODE;
    }

    @NotNull
    public final String getAiaCode() {
        return AIA_CODE;
    }

    @NotNull
    public final String getAkaCode() {
        return AKA_CODE;
    }

    @NotNull
    public final String getAmsCode() {
        return AMS_CODE;
    }

    @NotNull
    public final String getAssCode() {
        return ASS_CODE;
    }

    @NotNull
    public final String getAtcCode() {
        return ATC_CODE;
    }

    @NotNull
    public final String getBbaCode() {
        return BBA_CODE;
    }

    @NotNull
    public final String getCutSendAction() {
        return CUT_SEND_ACTION;
    }

    @NotNull
    public final String getCgiUrl() {
        return CGI_URL;
    }

    @NotNull
    public final String getMqttUrl() {
        return MQTT_URL;
    }

    @NotNull
    public final String getServerUrl() {
        return SERVER_URL;
    }

    @NotNull
    public final String getMqttPassword() {
        return MQTT_PASSWORD;
    }

    /**
     * Returns text rather than a number.
     */
    @NotNull
    public final String getMqttQos() {
        return MQTT_QOS;
    }

    @NotNull
    public final String getMqttUser() {
        return MQTT_USER;
    }

    @NotNull
    public final String getShowBigPicKey() {
        return SHOW_BIG_PIC_KEY;
    }

    @NotNull
    public final String getShowBigPicIndexKey() {
        return SHOW_BIG_PIC_INDEX_KEY;
    }
}

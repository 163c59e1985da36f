/*
 * Keeps settings in a private SharedPreferences file named by SP_NAME, opened from the App
 * instance when the store is built. Numbers and flags are stored directly, while config beans, the
 * push image and the temp send bean are turned into Gson JSON strings. Every key comes from
 * AppConstants. Setters commit with apply(), which updates the in-memory values at once and writes
 * to disk in the background, so a getter called right after sees the new value.
 */
package vi.com.viproject.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vi.com.viproject.app.App;
import vi.com.viproject.app.AppConstants;
import vi.com.viproject.model.bean.ConfigInfoBean;
import vi.com.viproject.model.bean.ConfigNetBean;
import vi.com.viproject.model.bean.MqttBean;
import vi.com.viproject.model.bean.TempSendBean;

/**
 * 描述: 偏好设置
 */

public final class SharedPreferenceStore implements PreferenceStore {

    @NotNull
    private final SharedPreferences preferences;
    @NotNull
    private final String SP_NAME = "vipro_sp";
    @NotNull
    private final Gson gson;

    @Inject
    public SharedPreferenceStore() {
        preferences = App.Companion.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        gson = new Gson();
    }


    @Override
    public void setCashType(int cashType) {
        this.preferences.edit().putInt(AppConstants.INSTANCE.getCashTypeKey(), cashType).apply();
    }


    @Override
    public boolean isTestMode() {
        // A test mode that was never set reads as false.
        return this.preferences.getBoolean(AppConstants.INSTANCE.getTestModelKey(), false);
    }



    @Override
    public void setConfigInfo(@Nullable ConfigInfoBean configInfoBean) {

        // Null is saved as an empty string instead of removing the key; the config getters treat
        // that empty string the same as a missing key.
        String tmp = "";
        if (configInfoBean != null)
            tmp = gson.toJson(configInfoBean);
        this.preferences.edit().putString(AppConstants.INSTANCE.getConfigInfoBeanKey(), tmp).apply();
    }

    @Override
    public void setConfigNet(@Nullable ConfigNetBean configNetBean) {

        String tmp = "";
        if (configNetBean != null)
            tmp = gson.toJson(configNetBean);
        this.preferences.edit().putString(AppConstants.INSTANCE.getNetConfigBeanKey(), tmp).apply();
    }


    @Override
    public void setTestMode(boolean testMode) {
        this.preferences.edit().putBoolean(AppConstants.INSTANCE.getTestModelKey(), testMode).apply();
    }


    @Override
    public int getCashType() {
        // Returns 0 until a cash type has been stored.
        return this.preferences.getInt(AppConstants.INSTANCE.getCashTypeKey(), 0);
    }

    @Override
    @Nullable
    public ConfigNetBean getConfigNet() {

        // A missing key or an empty string gives a new default ConfigNetBean rather than null; any
        // other text goes to Gson, which throws on malformed JSON.
        String tmp = this.preferences.getString(AppConstants.INSTANCE.getNetConfigBeanKey(), "");
        if (TextUtils.isEmpty(tmp))
            return new ConfigNetBean();

        return gson.fromJson(tmp, ConfigNetBean.class);
    }

    @Override
    @Nullable
    public ConfigInfoBean getConfigInfo() {

        String tmp = this.preferences.getString(AppConstants.INSTANCE.getConfigInfoBeanKey(), "");
        // Same fallback as getConfigNet: when nothing is stored, a fresh ConfigInfoBean is
        // returned.
        if (TextUtils.isEmpty(tmp))
            return new ConfigInfoBean();

        return gson.fromJson(tmp, ConfigInfoBean.class);
    }

    @Nullable
    public MqttBean.PUSH_IMG getPushImg() {
        String tmp = this.preferences.getString(AppConstants.INSTANCE.getConfigAdKey(), "");
        // Unlike the config getters, nothing stored returns null here, so callers must check the
        // result.
        if (TextUtils.isEmpty(tmp))
            return null;

        return gson.fromJson(tmp, MqttBean.PUSH_IMG.class);
    }

    public int getAppRestartCount() {
        return this.preferences.getInt(AppConstants.INSTANCE.getAppRestartCountKey(), 0);
    }

    public void setPushImg(@Nullable MqttBean.PUSH_IMG img) {
        String tmp = img != null ? gson.toJson(img) : "";
        this.preferences.edit().putString(AppConstants.INSTANCE.getConfigAdKey(), tmp).apply();
    }

    public void setDevice(@NotNull String device) {
        this.preferences.edit().putString(AppConstants.INSTANCE.getDeviceInfoKey(), device).apply();
    }

    public void setAppRestartCount(int value) {
        this.preferences.edit().putInt(AppConstants.INSTANCE.getAppRestartCountKey(), value).apply();
    }

    public void setTempSendBean(@Nullable TempSendBean sendBean) {
        String tmp = "";
        if (sendBean != null)
            tmp = new Gson().toJson(sendBean);
        this.preferences.edit().putString(AppConstants.INSTANCE.getTempSendBeanKey(), tmp).apply();
    }

    public void setUseCash(boolean useCash) {
        this.preferences.edit().putBoolean(AppConstants.INSTANCE.getUseCashKey(), useCash).apply();
    }


}

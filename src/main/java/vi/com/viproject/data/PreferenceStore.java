/*
 * Contract for persisted settings: two configuration beans whose setters accept null, a cash type
 * number and a test-mode flag, each read back through a matching getter.
 */
package vi.com.viproject.data;

import org.jetbrains.annotations.Nullable;

import vi.com.viproject.model.bean.ConfigInfoBean;
import vi.com.viproject.model.bean.ConfigNetBean;

/**
 * 描述: 偏好设置
 */

public interface PreferenceStore {

    void setConfigNet(@Nullable ConfigNetBean configNetBean);

    void setConfigInfo(@Nullable ConfigInfoBean configInfoBean);

    boolean isTestMode();

    void setCashType(int cashType);

    void setTestMode(boolean testMode);

    int getCashType();

    @Nullable
    ConfigInfoBean getConfigInfo();

    @Nullable
    ConfigNetBean getConfigNet();
}

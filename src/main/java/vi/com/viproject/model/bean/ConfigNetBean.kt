package vi.com.viproject.model.bean

import java.io.Serializable
import vi.com.viproject.app.AppConstants

/**
 * Defaults are read from AppConstants at construction, so each new instance takes the values
 * current then.
 */
class ConfigNetBean : Serializable {
    var ip: String? = AppConstants.getMqttUrl()
    var topic: String? = AppConstants.getMqttQos()
    var username: String? = AppConstants.getMqttUser()
    var password: String? = AppConstants.getMqttPassword()
    var isSignData: Boolean = false
    var mediUrl: String? = AppConstants.getServerUrl()
    var gcUrl: String? = AppConstants.getCgiUrl()
}

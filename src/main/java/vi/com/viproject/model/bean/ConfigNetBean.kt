/*
 * Serializable network settings whose MQTT and server URL fields start from AppConstants.INSTANCE
 * values read when each instance is constructed, plus a sign-data flag that is off by default.
 */
package vi.com.viproject.model.bean

import java.io.Serializable
import vi.com.viproject.app.AppConstants

class ConfigNetBean : Serializable {
    var ip: String? = AppConstants.INSTANCE.mqttUrl
    var topic: String? = AppConstants.INSTANCE.mqttQos
    var username: String? = AppConstants.INSTANCE.mqttUser
    var password: String? = AppConstants.INSTANCE.mqttPassword
    var isSignData: Boolean = false
    var mediUrl: String? = AppConstants.INSTANCE.serverUrl
    var gcUrl: String? = AppConstants.INSTANCE.cgiUrl
    var testUrl: String = "http://203.0.113.10:8099/tps"
}

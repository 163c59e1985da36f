/*
 * Serializable serial-port settings; isS101 and isS427 are worked out on each read by comparing
 * mainType with codes from AppConstants.INSTANCE, so they hold no stored state of their own.
 */
package vi.com.viproject.model.bean

import java.io.Serializable
import vi.com.viproject.app.AppConstants

class ConfigSerialBean : Serializable {

    var mainType: String? = null
    var mainCK: String? = null
    var liftCK: String? = null

    var tempCK: String? = null

    var isCell: Boolean = false

    val isS101: Boolean
        get() = mainType == AppConstants.INSTANCE.no101Code
    val isS427: Boolean
        get() = mainType == AppConstants.INSTANCE.no427Code

    var useTemp: Boolean = false
    var isUseLock: Boolean = false
    var useLift: Boolean = false

}

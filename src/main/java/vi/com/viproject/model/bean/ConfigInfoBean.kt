/*
 * Serializable settings for company and phone, with inch defaulting to 5 and the voice flag off.
 */
package vi.com.viproject.model.bean

import java.io.Serializable

class ConfigInfoBean : Serializable {
    var company: String? = null
    var phone: String? = null
    var inch: Int = 5
    var isVoice = false
}

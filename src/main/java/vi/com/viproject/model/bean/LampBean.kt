/*
 * Serializable pair of open and close time strings, both null until set.
 */
package vi.com.viproject.model.bean

import java.io.Serializable

class LampBean : Serializable {
    var closeTime: String? = null
    var openTime: String? = null
}

/*
 * Serializable holder for six integer values, each starting at zero.
 */
package vi.com.viproject.model.bean

import java.io.Serializable

class LiftHigh :Serializable {

    var h1 = 0
    var h2 = 0
    var h3 = 0
    var h4 = 0
    var h5 = 0
    var h6 = 0
}

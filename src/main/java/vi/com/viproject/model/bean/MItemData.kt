/*
 * Serializable wrapper pairing a count with an optional list of MItemBean entries.
 */
package vi.com.viproject.model.bean

import java.io.Serializable

class MItemData :Serializable{
    var count =0
    var item:List<MItemBean>? = null
}

/*
 * Holds a product list with an id and margin. The products getter replaces a null list with an
 * empty one, so reads never return null.
 */
package vi.com.viproject.model.bean

import java.io.Serializable

// 货道（商品）列表Bean, 整个售卖机所有的货道信息
class ProductListBean : Serializable {
    var productId: Long = 0

    var margin: Int = 0
    var products: List<Product>? = ArrayList<Product>()
        get() {
            if (field == null) {
                field = ArrayList<Product>()
            }
            return field
        }
}

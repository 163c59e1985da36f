/*
 * Serializable Realm row keyed by ch, so each ch value maps to at most one stored price.
 */
package vi.com.viproject.model.bean

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.io.Serializable

@RealmClass
open class LocalPriceBean : RealmObject(), Serializable {
    //货道
    @PrimaryKey
    var ch: Int = 0
    //价格
    var price: Long = 0

}

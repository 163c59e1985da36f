/*
 * Holds a slot's id, number and price, and is stored in RAEBean's success and failure lists. Realm
 * needs the no-argument constructor.
 */
package vi.com.viproject.model.bean

import io.realm.RealmObject
import io.realm.annotations.RealmClass
import java.io.Serializable

// 货道Bean
@RealmClass
open class SpringBean() : RealmObject(), Serializable {
    var id: Int = 0
    var no: Int = 0
    var price: Long = 0

    constructor(id: Int, no: Int, price: Long) : this() {
        this.id = id
        this.no = no
        this.price = price
    }
}

/*
 * Serializable Realm row keyed by cabinet number, so each cabinet has at most one stored screen
 * status.
 */
package vi.com.viproject.model.bean

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.io.Serializable

@RealmClass
open class LightBean: RealmObject(), Serializable {

    //柜体号
    @PrimaryKey
    var cabinetNo: Int = 0
    //0灭1亮
    var screenStatus: Int = 0
}

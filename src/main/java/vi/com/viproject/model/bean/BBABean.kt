/*
 * Holds several integer fields and a price as a serializable Realm row keyed by time, with the
 * time formatted through DateUtils.
 */
package vi.com.viproject.model.bean

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.io.Serializable
import vi.com.viproject.util.DateUtils

@RealmClass
open class BBABean : RealmObject(), Serializable {

    var ch: Int = 0

    var capacity: Int = 0

    var surplus: Int = 0

    var status: Int = 0

    var price: Long = 0

    /**
     * Rows with equal time values collide on this key.
     */
    @PrimaryKey
    var time: Long = 0

    fun parseTime(): String {
        return DateUtils.instance.formatTime(time, DateUtils.instance.defaultFormat);
    }

}

/*
 * Stores a timestamped action record as a serializable Realm row and formats its time through
 * DateUtils.
 */
package vi.com.viproject.model.bean

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.io.Serializable
import vi.com.viproject.util.DateUtils

@RealmClass
open class ActionBean : RealmObject(), Serializable {

    /**
     * As the primary key, time lets only one stored row exist per value, so two actions with equal
     * time cannot coexist.
     */
    @PrimaryKey
    var time: Long = 0//时间
    var action: String? = null //动作
    var value: String? = null //参数
    var data: String? = null//值

    fun parseTime(): String {
        return DateUtils.instance.formatTime(time, DateUtils.instance.defaultFormat);
    }
}

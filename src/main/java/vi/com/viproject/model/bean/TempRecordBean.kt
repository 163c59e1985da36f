/*
 * Realm-persisted temperature record keyed by the date string t. It holds three readings, each
 * with H and L counterparts, plus a numeric time.
 */
package vi.com.viproject.model.bean

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.io.Serializable

/**
 * 描述：温度记录实体
 */
@RealmClass
open class TempRecordBean : RealmObject(), Serializable {

    @PrimaryKey
    var t :String? = null           // 日期key

    var t1 = 99                     // 温度1
    var t2 = 99                     // 温度2
    var t3 = 99                     // 温度3

    var H1 = 0
    var H2 = 0
    var H3 = 0

    var L1 = 0
    var L2 = 0
    var L3 = 0

    var time = 0L                   // 记录时间

    /** 时间格式化，仅处理8位的日期key */
    fun parseDate() :String{
        // Any key that is not exactly 8 characters yields an empty string; for example "12301545"
        // becomes "12-30 15:45".
        return if (t == null || t!!.length != 8) "" else
            "${t!!.substring(0,2)}-${t!!.substring(2,4)} ${t!!.substring(4,6)}:${t!!.substring(6)}"
    }

}

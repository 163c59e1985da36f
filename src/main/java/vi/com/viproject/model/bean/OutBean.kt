/*
 * Stores one slot's board settings as a Realm object whose primary key is index. serialName turns
 * the numeric type into a display label.
 */
package vi.com.viproject.model.bean

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.io.Serializable

@RealmClass
open class OutBean : RealmObject(), Serializable {
    @PrimaryKey
    var index = 0 // 货道索引
    var type = 0x00 // 控板类型，见 serialName()
    var ck: String? = null
    var btl = 0x00  // 货道类型
    var isCell = false // 是否开启码库
    var isUseLock = false // 启用电子锁

    fun serialName(): String {
        // Codes 1 to 5 each get a label. The default 0, and any other value, fall to the unused
        // label.
        return when (type) {
            1 -> "102板"
            2 -> "427板"
            3 -> "温控板"
            4 -> "升降板"
            5 -> "多功能板"
            else -> "未使用"
        }
    }

    override fun toString(): String {
        return "OutBean(index=$index, type=$type, ck=$ck, btl=$btl, isCell=$isCell, isUseLock=$isUseLock)"
    }

}

package vi.com.viproject.model.bean

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.io.Serializable
import vi.com.viproject.util.DateUtils

@RealmClass
open class ProductRecordBean : RealmObject(), Serializable {

    /**
     * The time is the key, so two records with the same time value overwrite each other.
     */
    @PrimaryKey
    var time: Long = 0 // 时间
    var signal: String? = null // 出货信号
    var serial: String? = null // 货道序号
    var details: String? = null // 留作 出货失败原因
    var order: String? = null // 订单
    var code: Int = 0 // 发送类型
    var ch: Int = 0   // 发货的硬件通道号
    var light: Int = 0 // 照明灯
    var payWay: Int = 0 // 支付方式 1、微信 2、支付宝 3、现金
    /**
     * Here 0 means success, so a new record reads as uploaded until it is set to 1.
     */
    var server: Int = 0 // 数据上传 0、成功 1、失败
    var temp: String? = null // 实时温度

    fun parseTime(): String {
        return DateUtils.instance.formatTime(time, DateUtils.instance.defaultFormat)
    }
}

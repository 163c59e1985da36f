/*
 * Records one order's payment and dispensing state as a Realm object keyed by the private order
 * number. It also keeps lists of the slots that dispensed or failed.
 */
package vi.com.viproject.model.bean

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.io.Serializable

// 业务销销状态信息
@RealmClass
open class RAEBean : RealmObject(), Serializable {

    // 支付相关状态信息：当前是否是 支付(充值)中
    var type: String? = null
    var status: String? = null

    // 出货相关信息：
    private var mPayMethod: Int = 0 // 支付方式
    var createTime = 0L
    @PrimaryKey
    private var mOrderNo: String? = null

    // 成功失败的通道信息
    var successCh: RealmList<SpringBean>? = null
    var failCh: RealmList<SpringBean>? = null

    // 出货状态
    var returnStatus: Int = 0    // 退款情况：0 未退款 1，退币机退款 2，纸币器退款 3、金额不足无退款
    var outputResult: Int = 0 // 出货结果
    var screenStatus: Int = 0 // 1 点击支付出货 2 出货中 3 出货异常 4 出货成功

    /**
     * The order number and pay method are private, so they are reached through these explicit
     * accessors. setmOrderNo accepts only a non-null String, though the field stays null until it
     * is set.
     */
    fun getmOrderNo(): String? {
        return mOrderNo
    }

    fun setmOrderNo(mOrderNo: String) {
        this.mOrderNo = mOrderNo
    }

    fun getmPayMethod(): Int {
        return mPayMethod
    }

    fun setmPayMethod(mPayMethod: Int) {
        this.mPayMethod = mPayMethod
    }
}

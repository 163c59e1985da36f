package vi.com.viproject.model.bean

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.io.Serializable

/*
* 服务器返回数据：
* 货道 outproductId    productId
* */
@RealmClass
open class Product : RealmObject(), Serializable {
    /**
     * The productId is not unique here. One product can sit on several channels, and each row is
     * keyed by ch.
     */
    var productId: Long = 0 // product id
    var productName: String? = null
    var margin: Int = 0 // margin 升降层数
    var deviceId: String? = null // 设备id
    /**
     * The prices are Long whole numbers, so any fractional amount must already be in a smallest
     * unit.
     */
    var outPrice: Long = 0  // 出货价
    var outProductId: String? = null // 货道id
    var inventoryId: Long = 0
    var price: Long = 0 // 原价
    var channelId: Int = 0 // channel id 升降号
    var status: Int = 0
    var discountPrice: Long = 0 // 促销价
    var productIntroduction: String? = null // 描述
    var productCode: String? = null // 条形码
    var productCover: String? = null // 商品图片
    var soldOutCover: String? = null
    var capacity: Int = 0 // 容量
    /**
     * ch：货道号<br></br>
     * 将Realm主键设置以货道号为主键，由于Realm支持事务操作；<br></br>
     * 设置主键以后，如果保存的数据有相同的主键，则当前数据将会把上次存储的数据替换掉。可生成同一个货道号只存在一个数据的单例！<br></br>
     */
    @PrimaryKey
    var ch: Int = 0
}

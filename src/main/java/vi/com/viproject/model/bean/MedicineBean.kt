/*
 * Realm-stored, Serializable record of one product's catalogue, batch, price and device fields,
 * keyed by channelNo, so a Realm holds at most one row per channel number. Every field has a
 * default because Realm builds instances through the no-argument constructor. The only behaviour
 * is toString, which prints every field for logging.
 */
package vi.com.viproject.model.bean

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.io.Serializable

/**
 * Realm proxies subclass model classes, which is why the class is open and extends RealmObject;
 * removing open breaks Realm's generated proxy.
 */
@RealmClass
open class MedicineBean : RealmObject(), Serializable {

    var abbreviation: String? = null
    var batchNo: String? = null
    var capacity: Int = 0
    var categoryId: Int = 0
    var categoryName: String? = null
    /**
     * Being the primary key, copyToRealm throws on a second object with the same channelNo, while
     * copyToRealmOrUpdate replaces the stored row. An object whose channelNo was never set uses
     * key 0 and collides with any other unset one.
     */
    @PrimaryKey
    var channelNo: Int = 0
    var createTime: String? = null
    var description: String? = null
    var deviceName: String? = null
    var deviceNo: String? = null
    var doctorGuidance: String? = null
    var guaranteeDate: String? = null
    var manufacturer: String? = null
    var margin: Int = 0
    var parentId: Int = 0
    var productCover: String? = null
    var productName: String? = null
    var productionDate: String? = null
    var sellPrice: Long = 0
    var size: String? = null
    var soldOutCover: String? = null
    var status: Int = 0
    var tenantId: Long = 0
    var typeOfDrugs: String? = null
    var buyCount: Int = 0
    var upLoadID: Int = 0

    /**
     * Nullable strings print as 'null' inside quotes, e.g. a missing productName gives
     * productName='null'. channelNo, buyCount and upLoadID are Ints but are also wrapped in
     * quotes.
     */
    override fun toString(): String {
        return "MedicineBean{" +
                "abbreviation='" + abbreviation + '\''.toString() +
                ", batchNo='" + batchNo + '\''.toString() +
                ", capacity=" + capacity +
                ", categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\''.toString() +
                ", channelNo='" + channelNo + '\''.toString() +
                ", createTime='" + createTime + '\''.toString() +
                ", description='" + description + '\''.toString() +
                ", deviceName='" + deviceName + '\''.toString() +
                ", deviceNo='" + deviceNo + '\''.toString() +
                ", doctorGuidance='" + doctorGuidance + '\''.toString() +
                ", guaranteeDate='" + guaranteeDate + '\''.toString() +
                ", manufacturer='" + manufacturer + '\''.toString() +
                ", margin=" + margin +
                ", parentId=" + parentId +
                ", productCover='" + productCover + '\''.toString() +
                ", productName='" + productName + '\''.toString() +
                ", productionDate='" + productionDate + '\''.toString() +
                ", sellPrice=" + sellPrice +
                ", size='" + size + '\''.toString() +
                ", soldOutCover='" + soldOutCover + '\''.toString() +
                ", status=" + status +
                ", tenantId=" + tenantId +
                ", typeOfDrugs='" + typeOfDrugs + '\''.toString() +
                ", buyCount='" + buyCount + '\''.toString() +
                ", upLoadID='" + upLoadID + '\''.toString() +

                '}'.toString()
    }
}

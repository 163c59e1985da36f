/*
 * Plain holder for device identity, contact, status and partner fields; mType can be reached only
 * through getmType and setmType.
 */
package vi.com.viproject.model.bean

class DeviceBean {

    var companyName: String? = null
    var tenantId: String? = null
    var deviceName: String? = null
    var deviceNo: String? = null
    var qrCode: String? = null
    private var mType: String? = null
    var sn: String? = null
    var telNo1: String? = null
    var telNo2: String? = null
    var telName1: String? = null
    var telName2: String? = null
    var aesStatus: Int = 0
    var status: Int = 0
    var weixin_mch_id: String? = null//合作商商户号
    var weixin_appid: String? = null
    var clientID: String? = null//合作商APP ID

    fun getmType(): String? {
        return mType
    }

    /**
     * Accepts only non-null values, so mType cannot be reset to null here.
     */
    fun setmType(mType: String) {
        this.mType = mType
    }
}

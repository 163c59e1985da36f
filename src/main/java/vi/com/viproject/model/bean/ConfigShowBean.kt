/*
 * Serializable display options for face payment, QR codes and UI style.
 */
package vi.com.viproject.model.bean

import java.io.Serializable
import vi.com.viproject.util.DeviceInfo

class ConfigShowBean :Serializable{
    //是否使用微信人脸
    var useWXFace:Boolean = false
    //是否显示二维码
    var showQRWC = false
    var showQRAli = false
    //合并二维码
    var mergeQR = false
    var uiStyle:String? = null

    /**
     * Returns useWXFace only when DeviceInfo.isSpecialSerial() is true, so useWXFace = true on a
     * device that is not special still yields false.
     */
    fun isUseWCFacePay() = if (DeviceInfo.isSpecialSerial()) useWXFace else false
}

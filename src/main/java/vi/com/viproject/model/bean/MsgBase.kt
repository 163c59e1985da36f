/*
 * Open Serializable base whose identification and signal fields subclasses inherit; toString
 * prints every field, nulls as 'null'.
 */
package vi.com.viproject.model.bean

import java.io.Serializable

open class MsgBase : Serializable {

    var clientID: String? = null
    var sn: String? = null
    private var mType: String? = null
    var signalName: String? = null
    var signalStrength: String? = null
    var version: String? = null

    /**
     * A Kotlin property named mType would expose getMType/setMType, so mType stays private behind
     * these hand-named accessors. The setter takes a non-null String, so mType cannot be reset to
     * null.
     */
    fun getmType(): String? {
        return mType
    }

    fun setmType(mType: String) {
        this.mType = mType
    }

    override fun toString(): String {
        return "MsgBase{" +
                "clientID='" + clientID + '\''.toString() +
                ", sn='" + sn + '\''.toString() +
                ", mType='" + mType + '\''.toString() +
                ", signalName='" + signalName + '\''.toString() +
                ", signalStrength='" + signalStrength + '\''.toString() +
                ", version='" + version + '\''.toString() +
                '}'.toString()
    }

}

/*
 * Holds payload shapes as nested classes, each a plain holder of nullable or zero-defaulted fields
 * with no logic. All but one are inner classes, so each instance keeps a reference to an enclosing
 * MqttBean and can only be created through one. AAC alone is a static nested class and
 * Serializable, so it can be built and passed on its own.
 */
package vi.com.viproject.model.bean

import java.io.Serializable

class MqttBean {

    inner class PUSH_IMG {
        var imgPath: String? = null
        var adPathTop: String? = null
        var adPathMid: String? = null
        var adPathBot: String? = null
    }

    inner class AEB {
        var datas: List<Product>? = null
    }

    inner class SET_MQTT {
        var clientID: String? = null
        var host: String? = null
        var port: String? = null
        var username: String? = null
        var password: String? = null
        var sn: String? = null
        var mType: String? = null
        var topic: String? = null
    }

    inner class AAB {
        var unified: String? = null
        var weixinQR: String? = null
        var zhifubaoQR: String? = null
        var orderNo: String? = null
    }

    /**
     * Not inner, so it carries no MqttBean reference and can be serialized without the outer
     * object; channel starts as an empty list rather than null.
     */
    class AAC : Serializable {
        var payResult: Int = 0
        var ch: Int = 0
        var orderNo: String? = null
        var channel: List<SpringBean> = ArrayList()

        /**
         * The channel part comes from the List's toString, which calls each SpringBean's own
         * toString.
         */
        override fun toString(): String {
            return "AAC{" + "payResult=" + payResult + ", ch=" + ch + ", orderNo='" + orderNo + '\''.toString() + ", channel=" + channel + '}'.toString()
        }
    }

    inner class CCB {
        var valid: String? = null
    }

    inner class AGA {
        var versionName: String? = null
        var versionNo: Int = 0
        var downloadUrl: String? = null
        var versionDesc: String? = null
    }

    inner class ABS {

        var setup: List<LightBean>? = null
    }

    inner class AES {
        var aesStatus: Int = 0
    }

    inner class AMS {
        var paperCoinStatus: Int = 0
    }

    inner class ASS {
        var screenStatus: Int = 0
    }

    inner class RAE {
        var orderNo: String? = null
    }

    inner class AFA {
        var status: Int = 0
    }
}

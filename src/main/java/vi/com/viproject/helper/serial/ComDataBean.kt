/*
 * Plain data classes that Gson fills from JSON replies of the serial boards: temperatures and set
 * points, version and test mode, light and channel results, and lift state.
 */
package vi.com.viproject.helper.serial

import com.google.gson.annotations.SerializedName

// Property names match the JSON keys read by Gson
class ComDataBean {

    class Temp {
        var version: String? = null
        var wkcmd: Int = 0
        var tmp1: Int = 0
        var tmp2: Int = 0
        var tmp3: Int = 0
        var tmp1SetL: Int = 0
        var tmp1SetH: Int = 0
        var tmp2SetL: Int = 0
        var tmp2SetH: Int = 0
        var tmp3SetL: Int = 0
        var tmp3SetH: Int = 0
    }

    class Version {
        var Version: String? = null
        var Testmode: Int = 0
    }

    class DataStatus {
        var lightResult: Int = 0
        var channelResult: Int = 0
    }

    class Lift {
        var mtype: String? = null
        /**
         * The JSON key switch is read into mSwitch, the one property whose name differs from its
         * key.
         */
        @SerializedName("switch")
        var mSwitch: IntArray? = null
        var Position: Int = 0
    }
}

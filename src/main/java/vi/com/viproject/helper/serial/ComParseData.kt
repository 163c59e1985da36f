/*
 * Turns a raw hex reply from a serial component into a typed result by finding the component in
 * the configured box list and choosing a decoder from that box's type. The box list is loaded from
 * the local data source when the object is first used, and useBoxes can swap it. While the list is
 * null, every parse method returns null or -1. Board-specific decoding goes to Data101Parse or
 * Data427Parse. JSON replies are turned from hex into text and read into ComDataBean classes with
 * one shared Gson.
 */
package vi.com.viproject.helper.serial

import com.google.gson.Gson
import com.vi.vioserial.util.SerialDataUtils
import vi.com.viproject.app.App
import vi.com.viproject.model.bean.OutBean

object ComParseData {

    /**
     * Each parse call reads whichever list is current when it runs.
     */
    private var mOutBean: List<OutBean>? = null
    private lateinit var mGson: Gson

    // COMHelper hands over the rows it has just read, so replies are matched against the current config.
    fun useBoxes(boxes: List<OutBean>) {
        mOutBean = boxes
    }

    /**
     * Only a type 4 box yields a result: the hex is turned into text and read as Lift JSON. Every
     * box with a matching ck is visited, so if several match, the last one's result is kept. An
     * exception ends the loop and returns whatever was set before it, or null.
     */
    fun parseLift(component: String?, hexData: String?): ComDataBean.Lift? {
        var liftBean: ComDataBean.Lift? = null
        try {
            if (mOutBean == null) {
                return null
            }
            for (box in mOutBean!!) {
                if (component == box.ck) {
                    when (box.type) {
                        4 -> {
                            val liftData = SerialDataUtils.hexStringToString(hexData)
                            liftBean = mGson.fromJson<ComDataBean.Lift>(liftData, ComDataBean.Lift::class.java)
                        }
                    }
                }
            }
        } catch (ignored: Exception) {

        }
        return liftBean
    }

    /**
     * Returns -1 when no type 1 box matches the component or when the decode throws.
     */
    fun parseLight(component: String?, hexData: String?): Int {
        var lightStatus = -1
        try {
            if (mOutBean == null) {
                return -1
            }
            for (box in mOutBean!!) {
                if (component == box.ck) {
                    when (box.type) {
                        1 -> lightStatus = Data101Parse.parseLight(hexData)
                    }
                }
            }
        } catch (ignored: Exception) {

        }
        return lightStatus
    }

    fun parseOpenResult(component: String?, hexData: String?): Int {
        var result = -1
        try {
            if (mOutBean == null) {
                return -1
            }
            for (box in mOutBean!!) {
                if (component == box.ck) {
                    when (box.type) {
                        1 -> result = Data101Parse.parseOpenResult(hexData)
                    }
                }
            }
        } catch (ignored: Exception) {

        }
        return result
    }

    fun parseSpring(component: String?, hexData: String?): ComDataBean.DataStatus? {
        var status: ComDataBean.DataStatus? = null
        try {
            if (mOutBean == null) {
                return null
            }
            for (box in mOutBean!!) {
                if (component == box.ck) {
                    when (box.type) {
                        1 -> status = Data101Parse.parseSpring(hexData)
                        // Both decoders run on the same hex. A non-null spring result replaces the
                        // light result, and a null from either leaves the earlier value in place.
                        2 -> {
                            Data427Parse.parseLight(hexData)?.let {
                                status = it
                            }
                            Data427Parse.parseSpring(hexData)?.let {
                                status = it
                            }
                        }
                    }
                }
            }
        } catch (ignored: Exception) {

        }
        return status
    }

    fun parseTemp(component: String?, hexData: String?): ComDataBean.Temp? {
        var resultTemp: ComDataBean.Temp? = null
        try {
            if (mOutBean == null) {
                return null
            }
            for (box in mOutBean!!) {
                if (component == box.ck) {
                    when (box.type) {
                        1 -> resultTemp = Data101Parse.parseTemp(hexData)
                        // Type 3 boards answer with JSON, so the hex is turned into text before
                        // Gson reads it as Temp.
                        3 -> {
                            val tempData = SerialDataUtils.hexStringToString(hexData)
                            resultTemp = mGson.fromJson<ComDataBean.Temp>(tempData, ComDataBean.Temp::class.java)
                        }
                    }
                }
            }
        } catch (ignored: Exception) {

        }
        return resultTemp
    }

    fun parseVersion(component: String?, hexData: String?): ComDataBean.Version? {
        var version: ComDataBean.Version? = null
        try {
            if (mOutBean == null) {
                return null
            }
            for (box in mOutBean!!) {
                if (component == box.ck) {
                    when (box.type) {
                        1 -> version = Data101Parse.parseVersion(hexData)
                        2 -> version = Data427Parse.parseVersion(hexData)
                    }
                }
            }
        } catch (ignored: Exception) {

        }
        return version
    }

    /**
     * Runs once, on first access of the object, so mGson is set before any parse method can reach
     * it.
     */
    init {
        mOutBean = App.instance.appComponent.localDataSource.outBeans
        mGson = Gson()
    }
}

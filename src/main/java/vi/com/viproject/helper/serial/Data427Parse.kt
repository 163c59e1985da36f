package vi.com.viproject.helper.serial

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.vi.vioserial.util.SerialDataUtils
import java.io.StringReader

/**
 * Reads 427 board replies (frame layout in S427Command). Only the first JSON value of the text is
 * read. A reply that answers another command gives null.
 */
object Data427Parse {

    private class Frame {
        var add = 0
        var cmd: String? = null
        var data: String? = null
    }

    // The reply if it answers one of the commands, or null
    private fun frame(hexData: String?, vararg commands: String): Frame? {
        val text = SerialDataUtils.hexStringToString(hexData)
        val frame = Gson().fromJson<Frame>(JsonReader(StringReader(text)), Frame::class.java) ?: return null
        return if (commands.contains(frame.cmd ?: return null)) frame else null
    }

    // ReadLightSensor: data = the sensor state
    fun parseLight(hexData: String?): ComDataBean.DataStatus? {
        return frame(hexData, "ReadLightSensor")?.let {
            val status = ComDataBean.DataStatus()
            status.lightResult = it.data!!.toInt()
            status
        }
    }

    // Channel open or its status, relays: data = the result, 0 = done
    fun parseSpring(hexData: String?): ComDataBean.DataStatus? {
        return frame(hexData, "Channelopen", "ChannelopenStatus", "Relay1", "Relay3")?.let {
            val status = ComDataBean.DataStatus()
            status.channelResult = it.data!!.toInt()
            status
        }
    }

    // Readversion: data = the version text
    fun parseVersion(hexData: String?): ComDataBean.Version? {
        return frame(hexData, "Readversion")?.let {
            val version = ComDataBean.Version()
            version.Version = it.data
            version
        }
    }
}

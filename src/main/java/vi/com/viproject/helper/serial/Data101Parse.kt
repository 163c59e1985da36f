package vi.com.viproject.helper.serial

import com.vi.vioserial.util.SerialDataUtils

/**
 * Reads 101 board replies (frame layout in S101Command). A reply that is not a whole frame with a
 * right check byte, or that answers another command, gives -1 or null. Result bytes: 0 = done,
 * anything else is the board's fault code.
 */
object Data101Parse {

    // The data bytes of a reply to one of the commands, or null
    private fun data(hexData: String?, vararg commands: Int): ByteArray? {
        val frame = SerialDataUtils.hexStringToBytes(hexData ?: return null)
        if (frame.size < 5 || frame[0] != 0xAA.toByte() || (frame[2].toInt() and 0xFF) !in commands) return null
        val length = frame[3].toInt() and 0xFF
        if (frame.size < 5 + length) return null
        var check = 0
        for (i in 1 until 4 + length) check = check xor (frame[i].toInt() and 0xFF)
        return if (check == frame[4 + length].toInt() and 0xFF) frame.copyOfRange(4, 4 + length) else null
    }

    // Light open/read/close (1A/1B/1C): data = the light sensor state
    fun parseLight(hexData: String?): Int {
        return data(hexData, 0x1A, 0x1B, 0x1C)?.let { it[0].toInt() and 0xFF } ?: -1
    }

    // Open channel (05) or switch/lock (08): data = the result
    fun parseOpenResult(hexData: String?): Int {
        return data(hexData, 0x05, 0x08)?.let { it[0].toInt() and 0xFF } ?: -1
    }

    // Read spring (03): data = channel result, light result
    fun parseSpring(hexData: String?): ComDataBean.DataStatus? {
        return data(hexData, 0x03)?.let {
            val status = ComDataBean.DataStatus()
            status.channelResult = it[0].toInt() and 0xFF
            status.lightResult = it[1].toInt() and 0xFF
            status
        }
    }

    // Read temperature (07): data = probes 1 to 3, one signed byte each in °C
    fun parseTemp(hexData: String?): ComDataBean.Temp? {
        return data(hexData, 0x07)?.let {
            val temp = ComDataBean.Temp()
            temp.tmp1 = it[0].toInt()
            temp.tmp2 = it[1].toInt()
            temp.tmp3 = it[2].toInt()
            temp
        }
    }

    // Read version (01): data = the version text
    fun parseVersion(hexData: String?): ComDataBean.Version? {
        return data(hexData, 0x01)?.let {
            val version = ComDataBean.Version()
            version.Version = String(it)
            version
        }
    }
}

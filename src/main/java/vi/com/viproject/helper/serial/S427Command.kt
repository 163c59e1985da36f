package vi.com.viproject.helper.serial

import com.google.gson.JsonObject
import com.vi.vioserial.util.SerialDataUtils

/**
 * Frames for the 427 board, which speaks JSON text; the frame is that text's bytes as a hex string:
 *   {"add":<address>,"cmd":"<command>","data":"<data>"}
 * getSerialDataHEX("3", "Channelopen", "315") is the text {"add":3,"cmd":"Channelopen","data":"315"}.
 * A reply repeats add and cmd with the result as data, e.g. {"add":3,"cmd":"Channelopen","data":"0"}
 * (Data427Parse reads it).
 */
object S427Command {

    fun getSerialDataHEX(address: String, command: String, data: String): String {
        val json = JsonObject()
        json.addProperty("add", address.toInt())
        json.addProperty("cmd", command)
        json.addProperty("data", data)
        return SerialDataUtils.stringToHexString(json.toString())
    }
}

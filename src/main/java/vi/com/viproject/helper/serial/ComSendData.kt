/*
 * Builds the command strings sent to the serial boards, always returning hex text. Commands take
 * one of two shapes. In the first, a HashMap is serialized to JSON by the shared Gson instance and
 * then turned into hex by SerialDataUtils.stringToHexString. In the second, S101Command or
 * S427Command frames a command from an address string, a command code and optional data. The
 * methods keep no state besides the Gson instance and can be called in any order.
 */
package vi.com.viproject.helper.serial

import com.google.gson.Gson
import com.vi.vioserial.util.S101Command
import com.vi.vioserial.util.SerialDataUtils

object ComSendData {

    /**
     * Shared by every JSON builder below, so no call creates its own serializer.
     */
    private val mGson = Gson()

    fun clearTempSet(): String {
        val map = HashMap<String, Any>()
        map["wkcmd"] = 1
        val json = mGson.toJson(map)
        return SerialDataUtils.stringToHexString(json)
    }

    fun doorCmd(door: Int, light: Int): String {
        val map = HashMap<String, Any>()
        map["cmd"] = 0x0003
        map["door"] = door
        map["light"] = light
        map["add"] = 0x0001
        val json = mGson.toJson(map)
        return SerialDataUtils.stringToHexString(json)
    }

    fun downCmd(): String {
        val map = HashMap<String, Any>()
        map["add"] = 0x0001
        map["cmd"] = 0x0000
        // 0x01F4 is 500, so this map holds the same keys and values as testLift(500, 0).
        map["pwm"] = 0x01F4
        map["dir"] = 0x0000
        val json = mGson.toJson(map)
        return SerialDataUtils.stringToHexString(json)
    }

    fun getHigh(): String {
        val map = HashMap<String, Any>()
        map["cmd"] = 5
        map["add"] = 1
        val json = mGson.toJson(map)
        return SerialDataUtils.stringToHexString(json)
    }

    fun highCmd(high: Int): String {
        val map = HashMap<String, Any>()
        map["add"] = 1
        map["cmd"] = 1
        map["High"] = high
        val json = mGson.toJson(map)
        return SerialDataUtils.stringToHexString(json)
    }

    fun lightClose(): String {
        return S101Command.getSerialDataHEX("1", "1C")
    }

    fun lightOpen(): String {
        return S101Command.getSerialDataHEX("1", "1A")
    }

    fun lightRead(): String {
        return S101Command.getSerialDataHEX("1", "1B")
    }

    /**
     * Splits chNum into an address and a data byte. For "215": 215 / 100 = 2, so the address is
     * "2"; 215 % 100 - 10 = 5, padded to "05". With motorType 1 and lightType 0 the data is
     * "050100". Hundreds outside 1..9 fall back to address 1, and a remainder below 10 clamps to
     * 0. A non-numeric chNum throws from toInt.
     */
    fun openChannel101(chNum: String, motorType: Int, lightType: Int): String {
        var pcbAdd: Int
        val chAdd: Int
        val num = chNum.toInt()
        chAdd = if (num / 100 in 1..9) {
            num / 100
        } else {
            1
        }
        pcbAdd = (num % 100) - 10
        pcbAdd = if (pcbAdd < 0) {
            0
        } else {
            pcbAdd
        }

        // The remainder is at most 99, so pcbAdd is at most 89 (0x59) and the padded hex always
        // has two digits.
        val hexAdd = Integer.toHexString(pcbAdd).let {
            if (it.length == 1) "0$it" else it
        }

        return S101Command.getSerialDataHEX(
            "$chAdd",
            "05",
            hexAdd
                + "0"
                + motorType
                + "0"
                + lightType
        )
    }

    fun openChannel427(chNum: String): String {
        // Unlike the 101 form, the whole chNum is passed as data and only the address is derived;
        // for example, "315" gives 3, and "50" gives 0, which becomes 1.
        val chAdd = chNum.toInt() / 100

        return S427Command.getSerialDataHEX(
            "${
                if (chAdd in 1..9) {
                    chAdd
                } else {
                    1
                }
            }", "Channelopen", chNum
        )
    }

    fun openLock101(type: Int): String {
        return S101Command.getSerialDataHEX("1", "08", "05" + ("0" + type))
    }

    fun openLock427(type: Int): String {
        // Type 0 is sent as 2; any other type is sent unchanged.
        return S427Command.getSerialDataHEX(
            "1", "Relay1", "${if (type == 0) 2 else type}"
        )
    }

    fun openSwitch101(switchIndex: Int, type: Int): String {
        return S101Command.getSerialDataHEX("1", "08", ("0" + switchIndex) + ("0" + type))
    }

    /**
     * Serializes the caller's map as given, with no keys added.
     */
    fun otherTemp(map: Map<String, Any>): String {
        return SerialDataUtils.stringToHexString(mGson.toJson(map))
    }

    fun readSpring101(channel: String): String {
        // Uses the same address rule as openChannel101, but a parse failure falls back to address
        // 1 instead of throwing.
        val chAdd = try {
            val num = channel.toInt()
            if (num / 100 in 1..9) {
                num / 100
            } else {
                1
            }
        } catch (e: Exception) {
            1
        }
        return S101Command.getSerialDataHEX(
            "$chAdd", "03"
        )
    }

    fun readSpring427(channel: String, lightType: Int): String {
        val chAdd = try {
            val num = channel.toInt()
            if (num / 100 in 1..9) {
                num / 100
            } else {
                1
            }
        } catch (e: Exception) {
            1
        }
        // lightType 0 asks for the channel open status; any other value is sent as the data of a
        // light-sensor read.
        return if (lightType == 0) {
            S427Command.getSerialDataHEX(
                "$chAdd", "ChannelopenStatus", "1"
            )
        } else {
            S427Command.getSerialDataHEX("$chAdd", "ReadLightSensor", "$lightType")
        }
    }

    fun readTemp(): String {
        val map = HashMap<String, Any>()
        map["wkcmd"] = 2
        val json = mGson.toJson(map)
        return SerialDataUtils.stringToHexString(json)
    }

    fun readTemp101(): String {
        return S101Command.getSerialDataHEX("1", "07")
    }

    fun readVersion101(): String {
        return S101Command.getSerialDataHEX("1", "01")
    }

    fun readVersion427(): String {
        return S427Command.getSerialDataHEX("1", "Readversion", "1")
    }

    fun restartSerial427(): String {
        return S427Command.getSerialDataHEX("1", "Relay3", "1")
    }

    /**
     * Only the bound pairs whose flag is true are added, so with all three flags false the JSON
     * holds just wkcmd 1, the same payload as clearTempSet.
     */
    fun setTemp(isCold: Boolean, upper1: Int, lower1: Int, isDefrost: Boolean, upper2: Int, lower2: Int, isHot: Boolean, upper3: Int, lower3: Int): String {
        val map = HashMap<String, Any>()
        map["wkcmd"] = 1
        if (isCold) {
            map["Upper1"] = upper1
            map["Lower1"] = lower1
        }
        if (isDefrost) {
            map["Upper2"] = upper2
            map["Lower2"] = lower2
        }
        if (isHot) {
            map["Upper3"] = upper3
            map["Lower3"] = lower3
        }
        val json = mGson.toJson(map)
        return SerialDataUtils.stringToHexString(json)
    }

    fun testLift(pwm: Int, dir: Int): String {
        val map = HashMap<String, Any>()
        map["cmd"] = 0
        map["pwm"] = pwm
        map["dir"] = dir
        map["add"] = 1
        val json = mGson.toJson(map)
        return SerialDataUtils.stringToHexString(json)
    }
}

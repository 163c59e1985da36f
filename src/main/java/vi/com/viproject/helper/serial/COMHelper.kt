package vi.com.viproject.helper.serial

import com.vi.vioserial.util.SerialDataUtils
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import vi.com.viproject.app.App
import vi.com.viproject.model.bean.EventEnum
import vi.com.viproject.model.bean.OutBean
import vi.com.viproject.util.AppUtil
import vi.com.viproject.util.Logger

/**
 * Drives the boards of the stored board config (OutBean rows: type 1 = 101 board, 2 = 427 board,
 * 3 = temperature board; ck = the port's file path). A job writes one ComSendData frame to the port
 * and reads the reply on RxJava's single thread, so jobs never overlap. Test results go out as
 * TEST_DEVICE events with a text, temperatures into App.tempData.
 * A port that is a plain file stands in for a board: it holds the reply, and the frame sent replaces it.
 */
object COMHelper {

    private const val TAG = "COM"

    fun openChannel(chNum: String, motorType: Int) {
        open(boxes().firstOrNull { it.type == 1 || it.type == 2 }, "货道$chNum", chNum, motorType)
    }

    // A cell is a channel of a board with cells enabled, opened with motor type 1
    fun openCell(chNum: String) {
        open(boxes().firstOrNull { (it.type == 1 || it.type == 2) && it.isCell }, "格子$chNum", chNum, 1)
    }

    fun openDeviceDoor() {
        val box = boxes().firstOrNull { (it.type == 1 || it.type == 2) && it.isUseLock } ?: return post("电子锁: 未启用")
        send(box, if (box.type == 1) ComSendData.openLock101(1) else ComSendData.openLock427(0)) {
            post("电子锁: " + resultText(openResult(box, it)))
        }
    }

    // Only the 427 board has a restart frame (its relay 3)
    fun restartSerial() {
        boxes().filter { it.type == 2 }.forEach { send(it, ComSendData.restartSerial427()) {} }
    }

    fun setTemp(useT1: Boolean, upper1: Int, lower1: Int, useT2: Boolean, upper2: Int, lower2: Int, useT3: Boolean, upper3: Int, lower3: Int) {
        val box = boxes().firstOrNull { it.type == 3 } ?: return
        send(box, ComSendData.setTemp(useT1, upper1, lower1, useT2, upper2, lower2, useT3, upper3, lower3)) { reply ->
            ComParseData.parseTemp(box.ck, reply)?.let { App.tempData = it }
        }
    }

    private fun open(box: OutBean?, name: String, chNum: String, motorType: Int) {
        if (box == null) return post("$name: 未配置控制板")
        send(box, if (box.type == 1) ComSendData.openChannel101(chNum, motorType, 0) else ComSendData.openChannel427(chNum)) {
            post("$name: " + resultText(openResult(box, it)))
        }
    }

    // Read on the caller's thread (the database is bound to it); the parser gets the same rows
    private fun boxes(): List<OutBean> {
        val boxes = App.instance.appComponent.localDataSource.outBeans
        ComParseData.useBoxes(boxes)
        return boxes
    }

    private fun openResult(box: OutBean, reply: String): Int {
        return if (box.type == 1) ComParseData.parseOpenResult(box.ck, reply)
        else ComParseData.parseSpring(box.ck, reply)?.channelResult ?: -1
    }

    private fun resultText(result: Int): String {
        return when (result) {
            -1 -> "无应答"
            0 -> "成功"
            else -> "失败($result)"
        }
    }

    private fun post(text: String) {
        AppUtil.postEventWithObject(EventEnum.TEST_DEVICE, text)
    }

    // Hands the reply (hex, "" when none came) to onReply on the single thread
    private fun send(box: OutBean, hex: String, onReply: (String) -> Unit) {
        Schedulers.single().scheduleDirect {
            var reply = ""
            try {
                Logger.instance.info(TAG, "${box.ck} <- $hex")
                reply = talk(File(box.ck!!), SerialDataUtils.hexStringToBytes(hex))
                Logger.instance.info(TAG, "${box.ck} -> $reply")
            } catch (e: Exception) {
                Logger.instance.error(TAG, "${box.ck}: $e")
            }
            onReply(reply)
        }
    }

    private fun talk(port: File, frame: ByteArray): String {
        if (port.isFile) {
            val reply = port.readBytes()
            port.writeBytes(frame)
            return SerialDataUtils.bytesToHexString(reply)
        }
        FileInputStream(port).use { input ->
            FileOutputStream(port).use { output ->
                output.write(frame)
                output.flush()
                val reply = ByteArrayOutputStream()
                var waited = 0
                // Up to 1 s for the first byte, then until 50 ms pass without a new one
                while (waited < if (reply.size() == 0) 1000 else 50) {
                    val count = input.available()
                    if (count > 0) {
                        val bytes = ByteArray(count)
                        reply.write(bytes, 0, input.read(bytes))
                        waited = 0
                    } else {
                        Thread.sleep(10)
                        waited += 10
                    }
                }
                return SerialDataUtils.bytesToHexString(reply.toByteArray())
            }
        }
    }
}

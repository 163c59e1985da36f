/*
 * Gathers small app helpers: a short hour-based token and its check, JSON and touch-area tests,
 * queries on running services and the top task, and wrappers that build an EventBean and post it
 * on RxBus. getDeviceToken and isValidToken share one rule, so a token matches only within the
 * clock hour in which it was made.
 */
package vi.com.viproject.util

import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONObject
import vi.com.viproject.app.App
import vi.com.viproject.monitor.RxBus
import vi.com.viproject.model.bean.EventBean
import vi.com.viproject.model.bean.EventEnum

object AppUtil {

    fun getVersionString(): String {
        return DeviceInfo.getVersionCode().toString()
    }

    // hour of day + last two digits of the version code + last two characters of the device id
    fun getDeviceToken(): String {
        // The hour uses the default time zone, so 9:15 gives "09".
        val time = SimpleDateFormat("HH").format(Date())
        val version = DeviceInfo.getVersionCode().toString()
        // The version code needs at least two digits, or substring throws; 1234 gives "34".
        // App.deviceId must likewise be non-null and at least two characters long.
        val lastVersion = version.substring(version.length - 2, version.length)
        val lastDeviceId = App.deviceId!!.substring(App.deviceId!!.length - 2, App.deviceId!!.length)
        // Hour 09, version 1234 and a device id ending in "7f" give "09347f".
        return "$time$lastVersion$lastDeviceId"
    }

    fun isJson(text: String?): Boolean {
        return try {
            JSONObject(text)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun isServiceRunning(context: Context, serviceName: String): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Passing Integer.MAX_VALUE asks for every running service, and a match needs the full
        // class name.
        for (service in manager.getRunningServices(Integer.MAX_VALUE))
            if (serviceName == service.service.className)
                return true
        return false
    }

    fun isTouchOutside(view: View?, event: MotionEvent): Boolean {
        if (view != null) {
            val location = intArrayOf(0, 0)
            view.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = location[1] + view.height
            val right = location[0] + view.width
            val motionX = event.x
            val motionY = event.y
            // The event's x and y are compared directly with the view's window coordinates, so
            // both must be in the same frame. The test is strict, so a touch exactly on an edge
            // counts as outside.
            if (motionX > left && motionX < right && motionY > top && motionY < bottom) {
                return false
            }
            return true
        }
        // A null view never counts as a touch outside.
        return false
    }

    fun isTopActivity(context: Context, TAG: String): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the first task from getRunningTasks is checked, and TAG matches any part of the top
        // activity's class name.
        val cn = am.getRunningTasks(1)[0].topActivity
        if (cn != null && cn.className != null && cn.className.contains(TAG)) {
            return true
        }
        return false
    }

    fun isValidToken(token: String?): Boolean {
        // Accepts the current token on its own or prefixed with "626", and recomputes the token on
        // every call.
        return if (TextUtils.isEmpty(token)) false else token == getDeviceToken() || token == "626" + getDeviceToken()
    }

    fun postEvent(eventEnum: EventEnum) {
        val event = EventBean()
        event.eventId = eventEnum
        RxBus.instance.post(event)
    }

    fun postEventWithObject(eventEnum: EventEnum, `object`: Any?) {
        val event = EventBean()
        event.eventId = eventEnum
        event.`object` = `object`
        RxBus.instance.post(event)
    }

    fun postEventWithTag(eventEnum: EventEnum, tag: String?, `object`: Any?) {
        val event = EventBean()
        event.eventId = eventEnum
        event.tag = tag
        event.`object` = `object`
        RxBus.instance.post(event)
    }
}

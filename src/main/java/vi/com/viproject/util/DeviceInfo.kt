/*
 * Reads device facts through the App singleton: density conversions, Android ID, version code, OS
 * version and several serial sources. getDeviceSerial tries getImei, getSystemSerial and
 * getAndroidId in a fixed order of preference, and isSpecialSerial matches Build.SERIAL against
 * two prefixes.
 */
package vi.com.viproject.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import vi.com.viproject.app.App

object DeviceInfo {

    fun dpToPx(context: Context, dp: Float): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5, which is 28.
        return (dp * density + 0.5f).toInt()
    }

    fun dpToPxApp(dp: Float): Int {
        val density = App.instance.resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    fun getAndroidId(): String {
        val application = App.instance
        return Settings.System.getString(application.contentResolver, Settings.Secure.ANDROID_ID)
    }

    fun getVersionCode(): Int {
        val context = App.instance.applicationContext
        var verCode = 0
        try {
            // Any failure leaves 0, and AppUtil.getDeviceToken would then throw when it takes the
            // last two digits.
            verCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (ex: Exception) {
        }

        return verCode
    }

    // IMEI first, then the system serial number, then the Android ID
    fun getDeviceSerial(): String {
        // All three sources are read even when the IMEI is present. An empty or null value falls
        // through to the next source, and "" is returned when all of them are empty.
        var serial: String? = getImei()
        val serialSystem = getSystemSerial()
        val serialAndroidId = getAndroidId()
        if (TextUtils.isEmpty(serial)) {
            if (!TextUtils.isEmpty(serialSystem)) {
                serial = serialSystem
            } else if (!TextUtils.isEmpty(serialAndroidId)) {
                serial = serialAndroidId
            } else {
                serial = ""
            }
        }
        Logger.instance.error("Vii", "SN=" + serial!!)
        return serial
    }

    @SuppressLint("MissingPermission")
    fun getImei(): String {
        val tm = App.instance.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var imei: String
        try {
            // Assigning the platform-typed result to a non-null String throws on null, so a null
            // deviceId, like a denied permission, ends up as "".
            imei = tm.deviceId
        } catch (ex: Exception) {
            imei = ""
        }

        return imei
    }

    fun getSystemSerial(): String? {
        return try {
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getMethod("get", String::class.java)
            // Reads the hidden SystemProperties.get through reflection. Any failure returns null,
            // which getDeviceSerial treats as empty.
            get.invoke(c, "ro.serialno") as String
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    fun isSpecialSerial(): Boolean {
        val serial = Build.SERIAL
        // Only serials of exactly 23 characters are checked against the prefixes.
        if (!TextUtils.isEmpty(serial) && serial.length == 23)
            return serial.startsWith("MCAM2") || serial.startsWith("MCAM5")
        return false
    }
}

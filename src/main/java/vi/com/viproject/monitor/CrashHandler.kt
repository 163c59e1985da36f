/*
 * Installs itself as the process-wide uncaught-exception handler. On a crash it shows a toast,
 * records package and Build details with the full cause chain in a timestamped log file, and
 * schedules LaunchActivity through AlarmManager before exiting the app. install must run first,
 * because it stores the context and the previous handler, and every later step dereferences that
 * context with !!. deviceInfo is shared state: collectDeviceInfo fills it and saveCrashLog reads
 * it.
 */
package vi.com.viproject.monitor

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.util.Log
import vi.com.viproject.app.App
import vi.com.viproject.app.AppConstants
import vi.com.viproject.helper.view.ToastHelper
import vi.com.viproject.ui.main.LaunchActivity
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

internal class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    /**
     * The handler that was global before install; it is called only when handleException reports
     * the throwable as not handled.
     */
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * Set by install; it must be non-null before any crash, since the crash path uses context!!.
     */
    private var context: Context? = null

    /**
     * Entries persist across calls, and each collection overwrites keys of the same name; they
     * form the header lines of the log.
     */
    private val deviceInfo = HashMap<String, String>()

    /**
     * Dash-separated local time, so file names sort in time order; the millisecond stamp appended
     * later keeps two crashes in the same second apart.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")

    /**
     * Returns false only for a null throwable. Otherwise it starts the toast thread, refreshes
     * deviceInfo, writes the log and returns true.
     */
    private fun handleException(e: Throwable?): Boolean {
        e ?: return false
        RestartToastThread().start()
        collectDeviceInfo(context!!)
        saveCrashLog(e)
        return true
    }

    /**
     * Builds "key=value" lines, then the stack traces, and returns the file name, or null if
     * writing threw.
     */
    private fun saveCrashLog(throwable: Throwable): String? {
        val crashLog = StringBuffer()
        for ((key, value) in deviceInfo.entries) {
            crashLog.append("$key=$value\n")
        }
        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        var cause: Throwable? = throwable
        // Walks the cause chain, printing each link in turn, so a cause appears in its parent's
        // trace and again on its own.
        while (cause != null) {
            cause.printStackTrace(printWriter)
            cause = cause.cause
        }
        printWriter.close()
        val result = writer.toString()
        crashLog.append(result)
        try {
            val timestamp = System.currentTimeMillis()
            val time = dateFormat.format(Date())
            val fileName = "crash-$time-$timestamp.log"
            // Writes only when external storage is mounted. The path is joined to fileName
            // directly, so crashDir must end with a separator.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val path = AppConstants.INSTANCE.crashDir
                val dir = File(path)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val fos = FileOutputStream(path + fileName)
                fos.write(crashLog.toString().toByteArray())
                fos.close()
            }
            return fileName
        } catch (e: Exception) {
            Log.e(TAG, "an error occured while writing file...", e)
        }
        return null
    }

    fun collectDeviceInfo(ctx: Context) {
        try {
            val pm = ctx.packageManager
            val pi = pm.getPackageInfo(ctx.packageName, PackageManager.GET_ACTIVITIES)
            if (pi != null) {
                // The map holds non-null strings, so a missing versionName is stored as the text
                // "null".
                val versionName = if (pi.versionName == null) "null" else pi.versionName
                val versionCode = pi.versionCode.toString() + ""
                deviceInfo["versionName"] = versionName
                deviceInfo["versionCode"] = versionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG, "an error occured when collect package info", e)
        }
        // Reads every declared field of Build by reflection, static ones with a null receiver; a
        // field that fails is logged and skipped.
        val fields = Build::class.java.declaredFields
        for (field in fields) {
            try {
                field.isAccessible = true
                deviceInfo[field.name] = field[null].toString()
                Log.d(TAG, field.name + " : " + field[null])
            } catch (e: Exception) {
                Log.e(TAG, "an error occured when collect crash info", e)
            }
        }
    }

    /**
     * Keeps the earlier default handler so it can still be delegated to.
     */
    fun install(context: Context) {
        this.context = context
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler!!.uncaughtException(thread, ex)
        } else {
            try {
                // Gives the toast thread time to show its message before the process ends.
                Thread.sleep(3000)
            } catch (e: InterruptedException) {
                Log.e(TAG, "error : ", e)
            }
            val intent = Intent(context!!.applicationContext, LaunchActivity::class.java)
            val restartIntent = PendingIntent.getActivity(context!!.applicationContext, 0, intent,
                Intent.FLAG_ACTIVITY_NEW_TASK)
            val mgr = context!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // An RTC alarm one second from now fires the LaunchActivity intent after exitApp has
            // ended the app.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent)
            App.instance.exitApp()
        }
    }


    /**
     * A toast needs a Looper on its thread, so this thread prepares one and loops to keep the
     * toast alive.
     */
    internal class RestartToastThread : Thread() {
        override fun run() {
            Looper.prepare()
            ToastHelper.showShort("软件重置中，请稍后...")
            Looper.loop()
        }
    }

    companion object {
        private const val TAG = "CrashHandler"
        val instance = CrashHandler()
    }
}

/*
 * The application object sets itself as the shared instance, opens Realm, builds the app component
 * that activities and fragments later read, installs the crash handler, and records each activity
 * between its create and destroy callbacks. That list lets finishActivities close every page but
 * MainActivity, and lets exitApp close all of them. Log lines from any thread are moved to the
 * main thread and kept in a bounded queue. They are drawn into the float window only while it is
 * open, and opening the window draws what is already queued.
 */
package vi.com.viproject.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ScrollView
import android.widget.TextView
import io.realm.Realm
import vi.com.viproject.component.AppComponent
import vi.com.viproject.component.AppComponentImpl
import vi.com.viproject.helper.serial.ComDataBean
import vi.com.viproject.model.bean.TestBean
import vi.com.viproject.module.AppModule
import vi.com.viproject.monitor.CrashHandler
import vi.com.viproject.ui.main.MainActivity
import java.util.LinkedList

/**
 * Application: builds the component graph, keeps the live activities and the float log window.
 */
class App : Application() {

    lateinit var appComponent: AppComponent

    private val activities = ArrayList<Activity>()

    private val logLines = LinkedList<String>()

    private var floatWindow: ScrollView? = null

    private var logView: TextView? = null

    override fun onCreate() {
        super.onCreate()
        // Set first, so any code reached from here can use App.instance; reading it before
        // onCreate throws, as it is lateinit.
        instance = this
        Realm.init(this)
        // This must exist before the first activity is created, since BaseMvpActivity and
        // BaseFragment build their components from it.
        appComponent = AppComponentImpl.builder().setAppModule(AppModule(this)).build()
        CrashHandler.instance.install(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /**
     * Keeps the last MAX_LOG_LINES HTML lines; the float window shows them when it is open.
     */
    fun appendLog(line: String) {
        // A call made off the main thread re-enters appendLog on it, so logLines and the views are
        // only touched on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { appendLog(line) }
            return
        }
        logLines.add(line)
        // Adding the 51st line drops the oldest, so at most 50 are kept.
        if (logLines.size > MAX_LOG_LINES) logLines.removeFirst()
        showLog()
    }

    private fun showLog() {
        // With no window open, the line is only stored.
        val view = logView ?: return
        view.text = Html.fromHtml(logLines.joinToString("<br>"))
        // Posted so the scroll runs after the new text is laid out.
        floatWindow?.post { floatWindow?.fullScroll(View.FOCUS_DOWN) }
    }

    /**
     * An overlay over the lower part of the screen; it takes no touches, so the screen below stays usable.
     */
    fun showFloatWindow() {
        // A second call while the window is open does nothing.
        if (floatWindow != null) return
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else WindowManager.LayoutParams.TYPE_PHONE
        // Full width and a third of the screen height: a display 1920 px tall gives 640 px.
        val params = WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                resources.displayMetrics.heightPixels / 3, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT)
        params.gravity = Gravity.BOTTOM
        val text = TextView(this)
        text.setTextColor(Color.WHITE)
        text.textSize = 12f
        val scroll = ScrollView(this)
        scroll.setBackgroundColor(Color.argb(160, 0, 0, 0))
        scroll.addView(text)
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager).addView(scroll, params)
        // Set only after addView returns, so a failed addView leaves no half-open window.
        floatWindow = scroll
        logView = text
        showLog()
    }

    fun dismissFloatWindow() {
        val window = floatWindow ?: return
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(window)
        floatWindow = null
        logView = null
    }

    /** Closes the pages over the main screen; the main screen stays and takes over again. */
    fun finishActivities() {
        // Walks a copy, because the destroyed callback removes entries from activities.
        for (activity in ArrayList(activities)) {
            if (activity !is MainActivity) activity.finish()
        }
    }

    /**
     * Finishes every activity; on a device killProcess ends the process at once.
     */
    fun exitApp() {
        for (activity in ArrayList(activities)) activity.finish()
        Process.killProcess(Process.myPid())
    }

    companion object {
        private const val MAX_LOG_LINES = 50

        lateinit var instance: App

        var deviceId: String? = null

        var testBean: TestBean? = null

        var tempData: ComDataBean.Temp? = null

        /** Signal name and strength, e.g. "4G3"; saved with each dispense record. */
        var signalText: String? = null
    }
}

/*
 * Logs and toasts the package name carried by each package install, replace and removal broadcast.
 * When the replaced package is this app's own package, it also starts LaunchActivity as a launcher
 * entry in a new task.
 */
package vi.com.viproject.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast

import vi.com.viproject.ui.main.LaunchActivity
import vi.com.viproject.util.Logger

class AppReceiver : BroadcastReceiver() {

    private val tag = AppReceiver::class.java.simpleName

    override fun onReceive(context: Context, intent: Intent) {
        if (TextUtils.equals(intent.action, Intent.ACTION_PACKAGE_ADDED)) {

            // The data Uri of these broadcasts has the form package:<name>, so its scheme-specific
            // part is the package name; the `!!` throws if the broadcast carries no data Uri.
            val packageName = intent.data!!.schemeSpecificPart
            Logger.instance.error(tag, "----安装成功----$packageName")
            Toast.makeText(context, "安装成功$packageName", Toast.LENGTH_LONG).show()

        } else if (TextUtils.equals(intent.action, Intent.ACTION_PACKAGE_REPLACED)) {

            val packageName = intent.data!!.schemeSpecificPart
            Logger.instance.error(tag, "----替换成功----$packageName")
            // The package name from the application context is compared with the replaced package,
            // so only an update of this app triggers the relaunch.
            val currentPackage = context.applicationContext.packageName
            Logger.instance.error(tag, "----当前包名----$currentPackage")
            Toast.makeText(context, "替换成功$packageName", Toast.LENGTH_LONG).show()
            // relaunch the app after it has replaced itself
            if (currentPackage == packageName) {
                val packageIntent = Intent(context, LaunchActivity::class.java)
                packageIntent.action = Intent.ACTION_MAIN
                packageIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                // NEW_TASK is needed because a receiver's context is not an Activity, and starting
                // an activity from such a context without this flag fails.
                packageIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(packageIntent)
            }
        } else if (TextUtils.equals(intent.action, Intent.ACTION_PACKAGE_REMOVED)) {

            val packageName = intent.data!!.schemeSpecificPart
            Logger.instance.error(tag, "----卸载成功----$packageName")
            Toast.makeText(context, "卸载成功$packageName", Toast.LENGTH_LONG).show()
        }
    }
}

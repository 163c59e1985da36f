/*
 * Downloads an update APK through the system DownloadManager to vipro/version on external storage,
 * reports progress as percent events, and installs the file only if its signatures match this
 * app's. onStartCommand deletes old APKs, enqueues the request, and starts a one-thread scheduler
 * that posts a message every 100 ms. The main-thread handler answers each message by querying the
 * download's row. downloadId is the shared state: -1 means no active download, which both blocks a
 * second start and makes queued progress messages do nothing. The receiver registered in onCreate
 * matches the completion broadcast by id, then installs and stops the service; onDestroy
 * unregisters it and shuts the scheduler down.
 */
package vi.com.viproject.service

import android.app.DownloadManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.text.TextUtils
import android.util.Log

import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import vi.com.viproject.event.installer.ApkInstaller
import vi.com.viproject.helper.view.ToastHelper
import vi.com.viproject.model.bean.EventEnum
import vi.com.viproject.util.AppUtil

class UpdateService : Service() {

    /**
     * Set before the request is enqueued and read again by the completion receiver to rebuild the
     * path, so both places must produce the same file.
     */
    private var fileName: String? = null
    private var downloadManager: DownloadManager? = null
    /**
     * -1 marks no active download; it is reset after a failure.
     */
    private var downloadId: Long = -1
    private var url: String? = null
    private var totalSize: Long = 0
    private var bytesSoFar: Long = 0
    private var executor: ScheduledExecutorService? = null
    /**
     * Handle on the repeating poll, kept so it can be cancelled on success or failure.
     */
    private var progressFuture: Future<*>? = null

    /**
     * For example, versionNo 12 gives vipro_v12.apk, and a missing extra (0) gives vipro_v0.apk.
     */
    private fun buildFileName(versionNo: Int) {
        fileName = "vipro_v$versionNo.apk"
    }

    /**
     * Returns without installing when the archive cannot be read or its signatures differ;
     * otherwise it hands the path and the fixed package name to the silent installer.
     */
    private fun installPackage(context: Context, path: String) {
        if (!isSignedLikeThisApp(context, path)) {
            Log.e(TAG, "apk signature does not match, not installing: $path")
            return
        }
        ApkInstaller.INSTANCE.installSilently(context, path, "vi.com.viproject")
    }

    /**
     * Returns true only when both the archive and the installed app report non-empty signature
     * arrays holding the same distinct signatures. The arrays are compared as sets, so order and
     * repeats do not matter. A missing archive, missing signatures or an unknown own package all
     * yield false.
     */
    @Suppress("DEPRECATION")
    private fun isSignedLikeThisApp(context: Context, path: String): Boolean {
        val pm = context.packageManager
        val archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES) ?: return false
        val archiveSigs = archive.signatures ?: return false
        val ownSigs = try {
            pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
        } catch (e: PackageManager.NameNotFoundException) {
            null
        } ?: return false
        if (archiveSigs.isEmpty() || ownSigs.isEmpty()) return false
        return archiveSigs.toSet() == ownSigs.toSet()
    }

    private val DOWNLOAD_PROGRESS = 0x01

    /**
     * A Handler without a looper argument binds to the constructing thread's looper, which for a
     * Service is the main thread. Each progress message is ignored once downloadId is back to -1.
     * Returning true marks the message handled.
     */
    private val handler = Handler(Handler.Callback {
        when (it.what) {
            DOWNLOAD_PROGRESS -> if (downloadId != -1L)
                queryDownloadProgress()
        }
        true
    })

    /**
     * Runs on the scheduler thread and only enqueues a message, so the cursor query and any
     * stopSelf call happen on the handler's thread.
     */
    private fun postProgress() {
        val msg = handler.obtainMessage()
        msg.what = DOWNLOAD_PROGRESS
        handler.sendMessage(msg)
    }

    private fun queryDownloadProgress() {
        val query = DownloadManager.Query().setFilterById(downloadId)
        val cursor = downloadManager?.query(query)
        if (null != cursor && cursor.moveToFirst()) {
            val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            bytesSoFar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
            totalSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
            Log.e(TAG, "downloaded size: $bytesSoFar")
            Log.e(TAG, "total size: $totalSize")
            if (totalSize > 0L) {
                // Multiplying before dividing keeps integer precision: 3,500,000 of 7,000,000
                // bytes gives 350,000,000 / 7,000,000 = 50. The guard above skips unknown or zero
                // totals and avoids dividing by zero.
                val percent = (bytesSoFar * 100 / totalSize).toInt()
                Log.e(TAG, "percent =: $percent")
                AppUtil.postEventWithObject(EventEnum.UPDATE_STATUS, percent)
            }
            when (status) {
                DownloadManager.STATUS_PAUSED -> {
                    Log.e(TAG, "STATUS_PAUSED")
                    Log.e(TAG, "STATUS_PENDING")
                    Log.e(TAG, "STATUS_RUNNING")
                }
                DownloadManager.STATUS_PENDING -> {
                    Log.e(TAG, "STATUS_PENDING")
                    Log.e(TAG, "STATUS_RUNNING")
                }
                DownloadManager.STATUS_RUNNING -> Log.e(TAG, "STATUS_RUNNING")
                DownloadManager.STATUS_SUCCESSFUL -> {
                    Log.e(TAG, "下载完成")
                    // Stops the 100 ms polling. The service stops itself once
                    // downloadCompleteReceiver has handled the file.
                    progressFuture?.cancel(true)
                }
                DownloadManager.STATUS_FAILED -> {
                    Log.e(TAG, "STATUS_FAILED")
                    // Removing the download and resetting the id lets a later start command
                    // enqueue a fresh download. It also makes any progress messages still queued
                    // do nothing.
                    downloadManager?.remove(downloadId)
                    downloadId = -1
                    progressFuture?.cancel(true)
                    stopSelf()
                }
            }
        }
        // Closed whether or not a row was found; the null-safe call covers a missing manager.
        cursor?.close()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * An empty result means external storage is not mounted, and onStartCommand treats that as
     * having no SD card.
     */
    fun getSdCardPath(): String {
        val hasSDCard = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        var path = ""
        if (hasSDCard) { // SD卡根目录
            path = Environment.getExternalStorageDirectory().toString()
        }
        Log.e(TAG, "sdcard path = " + path)
        return path
    }


    /**
     * File.mkdir creates only the last directory level. The method deletes every regular file
     * whose path ends in .apk, so the new download never collides with an old one. It returns an
     * empty string on every path.
     */
    fun cleanOldApks(): String {
        val dir = Environment.getExternalStorageDirectory().toString() + "/vipro/version"
        val file = File(dir)
        if (!file.exists()) {
            file.mkdir()
        }
        val files = File(dir).listFiles() ?: return ""
        files.filter { it.isFile && it.path.substring(it.path.length - ".apk".length) == ".apk" }
                .forEach {
                    Log.e(TAG, "filename = " + it.name)
                    Log.e(TAG, "filepath = " + it.path)
                    if (it.exists()) {
                        it.delete()
                    }
                }
        return ""
    }


    override fun onCreate() {
        super.onCreate()
        Log.e(TAG, "onCreate")
        // The receiver is registered here and unregistered in onDestroy, so it listens for exactly
        // the service's lifetime.
        downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val intentFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        registerReceiver(downloadCompleteReceiver, intentFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(downloadCompleteReceiver)
        // shutdownNow stops further polls, but messages already queued on the handler can still
        // run.
        executor?.shutdownNow()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.e(TAG, "onStartCommand")
        // A download is already in progress, so repeated start requests do not enqueue a second
        // one.
        if (downloadId != -1L) {
            return super.onStartCommand(intent, flags, startId)
        }
        if (TextUtils.isEmpty(getSdCardPath())) {
            ToastHelper.showShort("未检测到SD卡")
        } else {
            val versionNo = intent?.getIntExtra("versionNo", 0) ?: 0
            buildFileName(versionNo)
            cleanOldApks()
            // A null intent carries no url, so the service stops without downloading.
            if (null == intent) {
                stopSelf()
            } else {
                url = intent.getStringExtra("url")
                val request = DownloadManager.Request(Uri.parse(url))
                // This destination must match the path rebuilt in the completion receiver.
                request.setDestinationUri(Uri.fromFile(File(Environment.getExternalStorageDirectory().toString() + "/vipro/version/" + fileName)))
                request.setTitle("Download ViPro")
                request.setDescription("下载中")
                // Falls back to -1 if the manager is missing, which leaves the service in its idle
                // state.
                downloadId = downloadManager?.enqueue(request)?:-1
                executor = Executors.newScheduledThreadPool(1)
                // Polling starts immediately and repeats every 100 ms until cancelled on success or
                // failure.
                progressFuture = executor?.scheduleAtFixedRate({ postProgress() }, 0, 100, TimeUnit.MILLISECONDS)
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }


    private val downloadCompleteReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            Log.e(TAG, "receive downloadCompleteReceiver")
            // The broadcast fires for every finished DownloadManager download, so only this
            // service's id leads to an install.
            if (id == downloadId) { // 100% download complete
                Log.e(TAG, "download complete")
                val path = Environment.getExternalStorageDirectory().toString() + "/vipro/version/" + fileName
                installPackage(this@UpdateService, path)
                stopSelf()
            }
        }
    }

    companion object {
        private val TAG = "UpdateService"
    }
}

/*
 * Checks app-wide behaviour under Robolectric. First, how AppReceiver answers package broadcasts.
 * Second, what happens on an uncaught exception: a crash log is written, an alarm is set to
 * restart LaunchActivity, and the process is killed. Third, the HTTP cache policy as seen through
 * ApiService.fetchTestInfo against a MockWebServer. The receiver and crash tests read their
 * results from Robolectric shadows: the started-activity queue, toasts, AlarmManager and Process.
 */
package vi.com.viproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import retrofit2.HttpException;
import vi.com.viproject.app.App;
import vi.com.viproject.app.AppConstants;
import vi.com.viproject.model.bean.TestBean;
import vi.com.viproject.network.ApiService;
import vi.com.viproject.receiver.AppReceiver;
import vi.com.viproject.ui.main.LaunchActivity;

/** Job 10: AppReceiver, CrashHandler, ApiService.fetchTestInfo and the network module's cache policy. */
@RunWith(RobolectricTestRunner.class)
public class SystemTest {

    /** The package broadcast reaches the manifest's AppReceiver (as the OS resolves it); returns the activity started. */
    private static Intent broadcast(String action, String pkg) {
        App app = App.Companion.getInstance();
        // The package name travels as a package: URI; the toasts asserted below repeat it after
        // their prefix.
        Intent intent = new Intent(action, Uri.parse("package:" + pkg));
        // Checks the manifest registration first; exactly one receiver must resolve, and it must
        // be AppReceiver.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        assertEquals(AppReceiver.class.getName(), receivers.get(0).activityInfo.name);
        // Then delivers the intent by calling onReceive directly, and idles the main looper so any
        // posted work runs. Returns the next started activity, or null if none.
        new AppReceiver().onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void packageBroadcastsRelaunchOnlyOnSelfReplace() {
        // The app's own package name: only this case may start an activity.
        Intent relaunch = broadcast(Intent.ACTION_PACKAGE_REPLACED, "vi.com.viproject");
        assertNotNull("self-replace relaunches", relaunch);
        assertEquals(LaunchActivity.class.getName(), relaunch.getComponent().getClassName());
        // Starting an activity from a receiver's non-activity context requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(relaunch.hasCategory(Intent.CATEGORY_LAUNCHER));

        // Other packages start nothing; each action shows its own toast, which names the package.
        assertNull(broadcast(Intent.ACTION_PACKAGE_REPLACED, "com.example.other"));
        assertEquals("替换成功com.example.other", ShadowToast.getTextOfLatestToast());
        assertNull(broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.added"));
        assertEquals("安装成功com.example.added", ShadowToast.getTextOfLatestToast());
        assertNull(broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.gone"));
        assertEquals("卸载成功com.example.gone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uncaughtExceptionWritesLogAndSchedulesRestart() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The nanoTime marker makes only this run's log match, not a log left by an earlier run.
        String marker = "vi-t1 crash " + System.nanoTime();
        // The exception is thrown on its own thread, so it reaches the default uncaught-exception
        // handler instead of failing the test thread.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException(marker);
        });
        worker.start();
        worker.join(15000);

        // listFiles returns null when the directory does not exist; the loop below treats that as
        // no files.
        File[] logs = new File(AppConstants.INSTANCE.getCrashDir()).listFiles();
        String log = null;
        for (File f : logs == null ? new File[0] : logs) {
            String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            // Matching logs are deleted, so files from repeated runs do not pile up.
            if (f.getName().matches("crash-.*\\.log") && s.contains(marker)) {
                log = s;
                f.delete();
            }
        }
        assertNotNull("crash log written", log);
        assertTrue(log.contains("versionCode=10100"));

        App app = App.Companion.getInstance();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The restart is an alarm whose PendingIntent wraps an intent for LaunchActivity.
        ShadowAlarmManager.ScheduledAlarm restart = alarms.getNextScheduledAlarm();
        assertNotNull("restart scheduled", restart);
        assertEquals(LaunchActivity.class.getName(),
                shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
        // ShadowProcess records killProcess instead of ending the JVM, so the test can assert that
        // it happened.
        assertTrue("process ended", ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void testInfoFetchedAndCachedForOffline() throws Exception {
        // Taken from the app's component, so the app's own OkHttp client and cache answer these
        // calls.
        ApiService api = App.Companion.getInstance().getAppComponent().getApiService();
        MockWebServer web = new MockWebServer();
        QueueDispatcher answers = new QueueDispatcher();
        answers.setFailFast(true); // a request the test did not expect gets a 404 at once
        web.setDispatcher(answers);
        web.start();
        try {
            String url = web.url("/tps").toString();
            // max-age=3600 would let a plain HTTP cache skip the network for an hour; the next
            // step checks that the app does not.
            web.enqueue(new MockResponse().setBody("{\"a\":\"1\",\"b\":\"2\",\"c\":\"3\"}").setHeader("Cache-Control", "max-age=3600"));
            TestBean first = api.fetchTestInfo(url).blockingFirst();
            assertEquals("1", first.getA());
            assertEquals("3", first.getC());
            assertEquals("/tps", web.takeRequest().getPath());

            // online: the stored copy must be revalidated, whatever max-age the server gave
            web.enqueue(new MockResponse().setBody("{\"a\":\"4\"}"));
            // The second call reached the server, giving a request count of 2.
            assertEquals("4", api.fetchTestInfo(url).blockingFirst().getA());
            assertEquals(2, web.getRequestCount());

            // offline: answered from the cache without the network; nothing cached -> 504
            ConnectivityManager cm = (ConnectivityManager) App.Companion.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network is how Robolectric reports the device as offline.
            shadowOf(cm).setActiveNetworkInfo(null);
            // Served from the stored copy: the request count stays at 2.
            assertEquals("4", api.fetchTestInfo(url).blockingFirst().getA());
            assertEquals(2, web.getRequestCount());
            try {
                // Offline with no stored copy fails with HTTP 504, the status OkHttp gives a
                // cache-only request it cannot satisfy. Retrofit raises it as an HttpException.
                api.fetchTestInfo(web.url("/never").toString()).blockingFirst();
                fail("offline without a cached copy");
            } catch (HttpException e) {
                assertEquals(504, e.code());
            }
            assertEquals(2, web.getRequestCount());
        } finally {
            // Shut down in finally, so a failed assertion does not leave the server running.
            web.shutdown();
        }
    }
}

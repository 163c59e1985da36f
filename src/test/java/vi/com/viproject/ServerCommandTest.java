/*
 * Sends server commands to the main screen through MainScreenTest.Rig and checks their effects. An
 * AGA update with an accepted version starts UpdateService, which the test then runs by hand
 * against Robolectric's DownloadManager. It checks the destination path, a progress label built
 * from bytes so far, cancelled polling on success, and stopping only after the completion
 * broadcast. ABS light settings, a failing SET_MQTT and PUSH ad paths are checked through Realm,
 * toasts and the preference store. The other tests cover refused versions, and a service given a
 * failed download and then a removed one, with every query cursor closed.
 */
package vi.com.viproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import vi.com.viproject.app.App;
import vi.com.viproject.data.SharedPreferenceStore;
import vi.com.viproject.database.RealmLocalDataSource;
import vi.com.viproject.model.bean.ConfigNetBean;
import vi.com.viproject.model.bean.MqttBean;
import vi.com.viproject.service.UpdateService;

/** Job 3: commands the server sends to the main screen (MainPresenter.handleMqttData). */
@RunWith(RobolectricTestRunner.class)
public class ServerCommandTest {
    private MainScreenTest.Rig rig;

    @After
    public void close() throws Exception {
        if (rig != null) rig.close();
    }

    @Test
    public void updateLightsMqttSettingsAndAds() throws Exception {
        rig = new MainScreenTest.Rig("860000000002011");
        App app = App.Companion.getInstance();
        // The ad paths point into the app's files directory.
        String dir = app.getFilesDir().getAbsolutePath();
        rig.send("{\"mType\":\"AGA\",\"versionNo\":10105,\"downloadUrl\":\"http://127.0.0.1:9/v.apk\"}");
        // Cabinet 1 screen on, cabinet 2 off; both are read back from Realm below.
        rig.send("{\"mType\":\"ABS\",\"setup\":[{\"cabinetNo\":1,\"screenStatus\":1},{\"cabinetNo\":2,\"screenStatus\":0}]}");
        // The settings point at port 1 on loopback; the failure toast checked below shows the test
        // connection fails, so the stored settings must stay.
        rig.send("{\"mType\":\"SET_MQTT\",\"host\":\"127.0.0.1\",\"port\":\"1\",\"username\":\"u\",\"password\":\"p\",\"topic\":\"vi/t2/moved\"}");
        rig.send("{\"mType\":\"PUSH\",\"imgPath\":\"" + dir + "/qr.png\",\"adPathTop\":\"" + dir + "/top.png\","
                + "\"adPathMid\":\"" + dir + "/mid.png\",\"adPathBot\":\"" + dir + "/bot.jpg\"}");

        assertTrue(Host.pumpUntil(() -> updates().size() == 1, 15000));
        Intent update = updates().get(0);
        assertEquals("http://127.0.0.1:9/v.apk", update.getStringExtra("url"));
        assertEquals(10105, update.getIntExtra("versionNo", 0));
        // the OS runs the service; the download manager's part: half of the file so far
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The intent the app sent is used to build and start the service here; startCommand(0, 1)
        // passes no flags and start id 1.
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // downloadId is a private field read by reflection to find the request the service
        // enqueued.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(ReflectionHelpers.getField(service.get(), "downloadId")));
        // The file name carries the version from the intent: vipro_v10105.apk.
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "vipro/version/vipro_v10105.apk")), request.getDestination());
        request.setTotalSize(2048);
        // 1024 of 2048 bytes gives the 50% the main screen must show.
        request.setBytesSoFar(1024);
        request.setStatus(DownloadManager.STATUS_RUNNING);
        assertTrue(Host.pumpUntil(() -> "50%".equals(MainScreenTest.text(rig.main.get(), R.id.tv_download)), 15000));
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL); // done: polling stops, the service waits for the broadcast
        // progressFuture is the polling task; it being cancelled shows polling ended.
        Future<?> polling = ReflectionHelpers.getField(service.get(), "progressFuture");
        assertTrue(Host.pumpUntil(polling::isCancelled, 15000));
        // Polling has stopped, but the service must keep running until the completion broadcast.
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        // The broadcast carries the service's own download id.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, (long) ReflectionHelpers.getField(service.get(), "downloadId")));
        assertTrue(Host.pumpUntil(() -> shadowOf(service.get()).isStoppedBySelf(), 15000)); // after the install check
        service.destroy();

        // the lights are saved, a failed MQTT test leaves the stored settings alone, the ads are stored
        assertTrue(Host.pumpUntil(() -> MainScreenTest.toasts().contains("MQTT设置失败"), 15000));
        RealmLocalDataSource db = new RealmLocalDataSource();
        assertEquals(1, db.getScreenStatus(1));
        assertEquals(0, db.getScreenStatus(2));
        ConfigNetBean net = prefs().getConfigNet();
        // Host.BROKER and rig.topic are the settings the rig stored, unchanged by the failed
        // SET_MQTT.
        assertEquals(Host.BROKER, net.getIp());
        assertEquals(rig.topic, net.getTopic());
        MqttBean.PUSH_IMG ads = prefs().getPushImg();
        assertEquals(dir + "/qr.png", ads.getImgPath());
        assertEquals(dir + "/bot.jpg", ads.getAdPathBot());
        // No activity start shows the failed settings test triggered no restart.
        assertNull(shadowOf(app).getNextStartedActivity()); // no restart after the failed test
    }

    @Test
    public void updateRefusesOtherVersionLineAndNoNewerVersion() throws Exception {
        rig = new MainScreenTest.Rig("860000000002012");
        rig.send("{\"mType\":\"AGA\",\"versionNo\":10205,\"downloadUrl\":\"http://127.0.0.1:9/a.apk\"}"); // "02" != "01"
        rig.send("{\"mType\":\"AGA\",\"versionNo\":10100,\"downloadUrl\":\"http://127.0.0.1:9/b.apk\"}"); // same version
        assertTrue(Host.pumpUntil(() -> MainScreenTest.toasts().contains("已经是最新版本了"), 15000));
        assertTrue(MainScreenTest.toasts().contains("升级失败，版本号有误02!=01"));
        // Neither AGA message starts UpdateService.
        assertEquals(0, updates().size());
    }

    @Test
    public void failedUpdateStopsAndEveryQueryIsClosed() throws Exception {
        App app = App.Companion.getInstance();
        List<Cursor> queries = new ArrayList<>();
        // The subclass records every cursor the service obtains so each can be checked for closing
        // at the end.
        DownloadManager downloads = new DownloadManager(app) {
            @Override
            public Cursor query(DownloadManager.Query q) {
                Cursor c = super.query(q);
                queries.add(c);
                return c;
            }
        };
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent start = new Intent(app, UpdateService.class).putExtra("url", "http://127.0.0.1:9/v.apk").putExtra("versionNo", 10105);
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, start).create();
        // Replaced after create and before startCommand, so the download is enqueued on the
        // recording manager.
        ReflectionHelpers.setField(service.get(), "downloadManager", downloads);
        service.startCommand(0, 1);
        long first = ReflectionHelpers.getField(service.get(), "downloadId");
        shadowOf(shadowOf(downloads).getRequest(first)).setStatus(DownloadManager.STATUS_FAILED);
        assertTrue(Host.pumpUntil(() -> shadowOf(service.get()).isStoppedBySelf(), 15000)); // polling ends too
        // After the failure the id is back to -1, and the next start enqueues a new download.
        assertEquals(-1L, (long) ReflectionHelpers.getField(service.get(), "downloadId"));
        service.startCommand(0, 2); // a later update is taken
        long second = ReflectionHelpers.getField(service.get(), "downloadId");
        assertTrue(second != -1 && second != first);
        // With the request gone, each later poll's query finds no rows.
        downloads.remove(second); // removed elsewhere while polled: the queries find nothing
        int seen = queries.size();
        // More than three further queries show polling goes on with empty results instead of
        // stopping.
        assertTrue(Host.pumpUntil(() -> queries.size() > seen + 3, 15000));
        // Every cursor returned, including the empty ones, must have been closed.
        for (Cursor c : queries) assertTrue(c.isClosed());
        service.destroy();
    }

    /** The starts of UpdateService so far (paho's MqttService is started too). */
    private static List<Intent> updates() {
        List<Intent> out = new ArrayList<>();
        for (Intent i : shadowOf(App.Companion.getInstance()).getAllStartedServices()) {
            if (UpdateService.class.getName().equals(i.getComponent().getClassName())) out.add(i);
        }
        return out;
    }

    private static SharedPreferenceStore prefs() {
        return App.Companion.getInstance().getAppComponent().getPreferenceStore();
    }
}

package vi.com.viproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.vi.vioserial.util.S101Command;
import com.vi.vioserial.util.SerialDataUtils;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import vi.com.viproject.app.App;
import vi.com.viproject.helper.serial.S427Command;
import vi.com.viproject.ui.set.ChaTestActivity;

/** Job 7 (part): ChaTestActivity opens the tapped channel on the configured 101 or 427 board and shows its answer. */
@RunWith(RobolectricTestRunner.class)
public class ChaTestTest {
    private ActivityController<ChaTestActivity> screen;

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
    }

    /** A port file holding the board's reply (hex); the frame the app writes replaces it. */
    private static File port(String name, String replyHex) throws Exception {
        File f = new File(App.Companion.getInstance().getFilesDir(), name);
        Files.write(f.toPath(), SerialDataUtils.hexStringToBytes(replyHex));
        return f;
    }

    private static String written(File f) throws Exception {
        return SerialDataUtils.bytesToHexString(Files.readAllBytes(f.toPath()));
    }

    /** Taps the first channel (110 of the main cabinet) and waits for the toast with the board's answer. */
    private void tapFirstChannel(String expected) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.get().findViewById(R.id.mRecyclerView);
        list.getChildAt(0).findViewById(R.id.tv_text).performClick();
        assertTrue(expected, Host.pumpUntil(() -> ShadowToast.showedCustomToast(expected, R.id.tvMessage), 15000));
    }

    @Test
    public void tappedChannelOpensOnConfiguredBoardAndShowsReply() throws Exception {
        screen = Robolectric.buildActivity(ChaTestActivity.class).setup();
        tapFirstChannel("货道110: 未配置控制板");

        // 101 board: board 1, channel 110-10-100 = 00, motor 0, light 0; the reply carries result 0
        File p101 = port("ttyS101", S101Command.getSerialDataHEX("1", "05", "00"));
        SerialTest.store(SerialTest.board(0, 1, p101.getPath()));
        tapFirstChannel("货道110: 成功");
        assertEquals("AA01050300000007", written(p101));

        // the same row as a 427 board on another port: a JSON frame, the reply's fault code shown
        File p427 = port("ttyS427", S427Command.INSTANCE.getSerialDataHEX("1", "Channelopen", "3"));
        SerialTest.store(SerialTest.board(0, 2, p427.getPath()));
        tapFirstChannel("货道110: 失败(3)");
        assertEquals("{\"add\":1,\"cmd\":\"Channelopen\",\"data\":\"110\"}", SerialDataUtils.hexStringToString(written(p427)));

        // a board that does not answer
        Files.write(p427.toPath(), new byte[0]);
        tapFirstChannel("货道110: 无应答");
    }
}

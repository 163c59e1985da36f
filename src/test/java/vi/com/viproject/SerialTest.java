/*
 * Checks the serial protocol helpers for two kinds of board. The 101 board uses hex frames of AA,
 * address, command, length, data and an XOR check over the bytes after AA. The 427 board uses JSON
 * text sent as a hex string. Frames built by S101Command, ComSendData and Data101SendImpl are
 * compared with fixed strings. ComParseData, given boards keyed by port, must parse each reply by
 * its port's board type and reject bad checks, short frames, other commands and unknown ports. The
 * last test stores a temperature board in Realm whose port path is a file, calls setTemp, then
 * reads back the parsed reply and the command written to that file.
 */
package vi.com.viproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.vi.vioserial.impl.Data101SendImpl;
import com.vi.vioserial.util.S101Command;
import com.vi.vioserial.util.SerialDataUtils;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import vi.com.viproject.app.App;
import vi.com.viproject.helper.serial.COMHelper;
import vi.com.viproject.helper.serial.ComDataBean;
import vi.com.viproject.helper.serial.ComParseData;
import vi.com.viproject.helper.serial.ComSendData;
import vi.com.viproject.helper.serial.S427Command;
import vi.com.viproject.model.bean.OutBean;

/** Job 9: frames for the 101 and 427 boards, their replies parsed, Data101SendImpl; the temperature board. */
@RunWith(RobolectricTestRunner.class)
public class SerialTest {
    /**
     * Port names only need to match the ck values of the boards passed to useBoxes.
     */
    private static final String PORT_101 = "/dev/t3-101", PORT_427 = "/dev/t3-427";

    /**
     * Builds a board row from its index, its type (1 for PORT_101 and 2 for PORT_427 below, 3 for
     * the temperature board) and its port path in ck.
     */
    static OutBean board(int index, int type, String ck) {
        OutBean b = new OutBean();
        b.setIndex(index);
        b.setType(type);
        b.setCk(ck);
        return b;
    }

    /** A board config row, saved the way RealmLocalDataSource reads it. */
    static void store(OutBean b) {
        // Opens the Realm file by this name so the row lands where the app's reader looks.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().name("viproRealm.realm").build());
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(b);
        realm.commitTransaction();
    }

    private static String text427(String hex) {
        // 427 frames are hex strings of text; decoding them gives the JSON to compare.
        return SerialDataUtils.hexStringToString(hex);
    }

    @Test
    public void openChannelFramesFor101And427() {
        // AA | address | command | length | data | XOR check
        assertEquals("AA03050305000000", S101Command.getSerialDataHEX("3", "05", "050000"));
        // channel 315 = board 3, channel 15-10 = 05, motor type 1, light 0
        assertEquals("AA03050305010001", ComSendData.INSTANCE.openChannel101("315", 1, 0));
        // outside 1..9 hundreds the board is 1; channels below 10 clamp to 0
        assertEquals("AA0105031800011E", ComSendData.INSTANCE.openChannel101("1234", 0, 1));
        // 05 − 10 is below zero, so the channel byte is 00; address 02 comes from the hundreds
        // digit, and the check is 02 ^ 05 ^ 03 = 04.
        assertEquals("AA02050300000004", ComSendData.INSTANCE.openChannel101("205", 0, 0));
        assertEquals("{\"add\":3,\"cmd\":\"Channelopen\",\"data\":\"315\"}", text427(ComSendData.INSTANCE.openChannel427("315")));
        // The 427 command keeps the full channel text but uses the same address fallback of 1.
        assertEquals("{\"add\":1,\"cmd\":\"Channelopen\",\"data\":\"1234\"}", text427(ComSendData.INSTANCE.openChannel427("1234")));
    }

    @Test
    public void data101SendImplFrames() {
        Data101SendImpl impl = new Data101SendImpl();
        assertEquals(ComSendData.INSTANCE.openChannel101("315", 1, 0), impl.OnOpenChanel("315", 1, 0));
        // A command with no data has length 00, so the check is address ^ command: 01 ^ 01 = 00.
        assertEquals("AA01010000", impl.OnReadVersion());
        // Channel 415 gives address 04 and check 04 ^ 03 = 07; "x" below falls back to address 01.
        assertEquals("AA04030007", impl.OnReadSpring("415", 0));
        assertEquals("AA01030002", impl.OnReadSpring("x", 0));
        assertEquals("AA01070006", impl.OnReadTemp());
        // Lock 3 sends two data bytes, 05 03: 01 ^ 08 ^ 02 ^ 05 ^ 03 = 0D.
        assertEquals("AA01080205030D", impl.OnOpenLock(3));
        // OnOpenSwitch(5, 3) yields the very frame of OnOpenLock(3).
        assertEquals(impl.OnOpenLock(3), impl.OnOpenSwitch(5, 3));
        // Address 03, command 09, one data byte 02: 03 ^ 09 ^ 01 ^ 02 = 09.
        assertEquals("AA0309010209", impl.OnReadSwitchStatus(3, 2));
    }

    @Test
    public void repliesParsedByBoardType() {
        ComParseData p = ComParseData.INSTANCE;
        // Registers the two boards by port, and parsing picks the reply format from the port's
        // type.
        p.useBoxes(Arrays.asList(board(0, 1, PORT_101), board(1, 2, PORT_427)));
        // 101: the reply repeats address and command, data = the result
        assertEquals("AA0305010007", S101Command.getSerialDataHEX("3", "05", "00"));
        assertEquals(0, p.parseOpenResult(PORT_101, "AA0305010007"));
        assertEquals(2, p.parseOpenResult(PORT_101, S101Command.getSerialDataHEX("3", "05", "02")));
        // The same frame with check 08 instead of 03 ^ 05 ^ 01 ^ 00 = 07.
        assertEquals("bad check", -1, p.parseOpenResult(PORT_101, "AA0305010008"));
        assertEquals("short frame", -1, p.parseOpenResult(PORT_101, "AA030501"));
        assertEquals("other command", -1, p.parseOpenResult(PORT_101, S101Command.getSerialDataHEX("3", "03", "00")));
        // A valid 101 frame on the 427 port is rejected, since that port's replies are JSON.
        assertEquals("427 port", -1, p.parseOpenResult(PORT_427, "AA0305010007"));
        assertEquals("unknown port", -1, p.parseOpenResult("/dev/none", "AA0305010007"));
        ComDataBean.DataStatus spring = p.parseSpring(PORT_101, S101Command.getSerialDataHEX("1", "03", "0301"));
        assertEquals(3, spring.getChannelResult());
        assertEquals(1, spring.getLightResult());
        ComDataBean.Temp temp = p.parseTemp(PORT_101, S101Command.getSerialDataHEX("1", "07", "05EE3C"));
        // The data bytes come back signed: 05 = 5, EE = −18, 3C = 60.
        assertEquals(Arrays.asList(5, -18, 60), Arrays.asList(temp.getTmp1(), temp.getTmp2(), temp.getTmp3()));
        // The version reply carries hex-encoded text, decoded back to "V1.2".
        assertEquals("V1.2", p.parseVersion(PORT_101, S101Command.getSerialDataHEX("1", "01",
                SerialDataUtils.stringToHexString("V1.2"))).getVersion());
        assertEquals(1, p.parseLight(PORT_101, S101Command.getSerialDataHEX("1", "1B", "01")));

        // 427: JSON text, data = the result
        assertEquals(0, p.parseSpring(PORT_427, S427Command.INSTANCE.getSerialDataHEX("3", "Channelopen", "0")).getChannelResult());
        assertEquals(4, p.parseSpring(PORT_427, S427Command.INSTANCE.getSerialDataHEX("3", "Channelopen", "4")).getChannelResult());
        assertEquals(1, p.parseSpring(PORT_427, S427Command.INSTANCE.getSerialDataHEX("3", "ReadLightSensor", "1")).getLightResult());
        assertEquals("4.27", p.parseVersion(PORT_427, S427Command.INSTANCE.getSerialDataHEX("1", "Readversion", "4.27")).getVersion());
        // A Readversion reply is not a spring reply, so parseSpring gives null.
        assertNull("other command", p.parseSpring(PORT_427, S427Command.INSTANCE.getSerialDataHEX("1", "Readversion", "4.27")));
        assertNull("no reply", p.parseSpring(PORT_427, ""));
        assertNull("not JSON", p.parseSpring(PORT_427, "AA0305010007"));
    }

    @Test
    public void setTempReachesTemperatureBoardAndStoresItsReply() throws Exception {
        File port = new File(App.Companion.getInstance().getFilesDir(), "ttyTemp");
        // The port path names a file that holds the board's JSON reply; the command that setTemp
        // sends is written over it.
        Files.write(port.toPath(), "{\"wkcmd\":1,\"tmp1\":4,\"tmp2\":-18,\"tmp3\":55}".getBytes(StandardCharsets.UTF_8));
        store(board(3, 3, port.getPath()));
        // Cleared so the wait below only ends on this call's reply.
        App.Companion.setTempData(null);

        // Compartments 1 and 3 are on with limits 8/2 and 60/50; the second is off and adds no
        // keys, so the command has five keys including wkcmd.
        COMHelper.INSTANCE.setTemp(true, 8, 2, false, 0, 0, true, 60, 50);
        assertTrue(Host.pumpUntil(() -> App.Companion.getTempData() != null, 15000));
        ComDataBean.Temp t = App.Companion.getTempData();
        assertEquals(Arrays.asList(4, -18, 55), Arrays.asList(t.getTmp1(), t.getTmp2(), t.getTmp3()));
        // Gson reads JSON numbers into a raw Map as Double, hence 1.0 and 8.0 below.
        Map<?, ?> sent = new Gson().fromJson(new String(Files.readAllBytes(port.toPath()), StandardCharsets.UTF_8), Map.class);
        assertEquals(1.0, sent.get("wkcmd"));
        assertEquals(8.0, sent.get("Upper1"));
        assertEquals(2.0, sent.get("Lower1"));
        assertEquals(60.0, sent.get("Upper3"));
        assertEquals(50.0, sent.get("Lower3"));
        assertEquals(5, sent.size());
    }
}

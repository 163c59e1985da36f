package vi.com.viproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import vi.com.viproject.app.App;
import vi.com.viproject.ui.main.LaunchActivity;

/**
 * The app's start under Robolectric (the host), run by scripts/start.sh, not by the test run: settings point at
 * the local broker, the host binds paho's service and gives the IMEI, then LaunchActivity starts through App and
 * the main looper runs for start.seconds; every status line and every screen reached is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private final Map<Integer, String> shown = new HashMap<>();

    @Test
    public void start() throws Exception {
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 40);
        String imei = System.getProperty("start.imei", "860000000000001");
        Host.localNet(System.getProperty("start.topic", "vi/server"));
        Host.device(imei);
        System.out.println("[start] broker " + Host.BROKER + ", device id " + imei);
        Activity screen = show(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        while (System.currentTimeMillis() < end) {
            Host.pump(200);
            print(screen.getWindow().getDecorView());
            Intent next = shadowOf(App.Companion.getInstance()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                screen = show(Robolectric.buildActivity(cls, next).setup().get());
            }
        }
    }

    private Activity show(Activity a) {
        shown.clear();
        System.out.println("[screen] " + a.getClass().getSimpleName());
        print(a.getWindow().getDecorView());
        return a;
    }

    private void print(View v) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            String text = ((TextView) v).getText().toString();
            String old = shown.put(System.identityHashCode(v), text);
            if (!text.isEmpty() && !text.equals(old)) { // a growing log prints its new part only
                String line = old != null && text.startsWith(old) ? text.substring(old.length()) : text;
                System.out.println("[status] " + line.replace('\n', ' ').trim());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}

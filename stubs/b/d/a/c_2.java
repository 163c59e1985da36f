// Stand-in for an analytics SDK event call (shrunk name b.d.a.c_2): not the real SDK.
package b.d.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Logs the analytics event and sends nothing. */
public class c_2 {
    public static void a(Context context, String id, Map<String, String> map, int value) {
        Log.i("Analytics", "event " + id + " " + map + " " + value);
    }
}

// Stand-in for a vendor ROM silent installer: not the real one.
package android.os.tniuds;

import android.content.Context;
import android.util.Log;

/** It only logs; nothing is installed. */
public class TniudsUtils {
    public static void installAppSilentStart(Context context, String path, String packageName) {
        Log.i("TniudsUtils", "silent install of " + packageName + " from " + path);
    }
}

// Stand-in for a vendor ROM system service: not the real service.
package android.app;

import android.util.Log;

/** Reached as getSystemService("zysj"); it only logs. */
public class ZysjSystemManager {
    public void ZYRebootSys() {
        Log.i("ZysjSystemManager", "reboot requested");
    }
}

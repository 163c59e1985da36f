// Stand-in for the ticket dispenser SDK (com.dingee.tcmsdk): not the real SDK, no device.
package com.dingee.tcmsdk;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps a remaining-ticket count; the method names are the SDK's own. A handle that is not open
 * answers -1 (communication error); a module address other than 0 answers -100 (address error).
 */
public class TicketModule {
    private static final String TAG = "TicketModule";
    private static final Set<Integer> openHandles = new HashSet<>();
    private static int lastHandle;
    private static int remaining;

    /** Dispense one ticket: 0 done, 1 no ticket left. */
    public int a(int handle, int address, int command, int length, int mode) {
        int check = check(handle, address);
        if (check != 0) return check;
        if (remaining <= 0) return 1;
        remaining--;
        Log.i(TAG, "ticket out (" + length + "), left " + remaining);
        return 0;
    }

    /** Open the port: returns a new handle (> 0). The path is not opened. */
    public int b(String path, int baudRate) {
        lastHandle++;
        openHandles.add(lastHandle);
        Log.i(TAG, "open " + path + " @" + baudRate + " -> " + lastHandle);
        return lastHandle;
    }

    /** Remaining ticket count. */
    public int c(int handle, int address, int command, int arg) {
        int check = check(handle, address);
        return check != 0 ? check : remaining;
    }

    /** Close the port: 0 done, -1 not open. */
    public int d(int handle) {
        return openHandles.remove(handle) ? 0 : -1;
    }

    /** Cutter error recovery: 0 done. */
    public int e(int handle, int address) {
        return check(handle, address);
    }

    /** Paper jam recovery: 0 done. */
    public int f(int handle, int address) {
        return check(handle, address);
    }

    /** Set the remaining ticket count: 0 done, -101 for a negative level. */
    public int g(int handle, int address, int command, int level) {
        int check = check(handle, address);
        if (check != 0) return check;
        if (level < 0) return -101;
        remaining = level;
        return 0;
    }

    private static int check(int handle, int address) {
        if (!openHandles.contains(handle)) return -1;
        return address != 0 ? -100 : 0;
    }
}

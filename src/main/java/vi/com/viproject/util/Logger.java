/*
 * Writes Android log lines under the single tag "Vii", prefixing each message with the caller's
 * tag in brackets, so debug("Net", "ok") logs "[Net] ok".
 */
package vi.com.viproject.util;

import android.util.Log;

import org.jetbrains.annotations.NotNull;

public final class Logger {
    @NotNull
    private static final String logTag = "Vii";
    private static final boolean enabled = true;
    @NotNull
    public static final Logger instance = new Logger();

    private Logger() {
    }

    public final void debug(@NotNull String tag, @NotNull String msg) {
        if (enabled) {
            Log.d(logTag, "[" + tag + "] " + msg);
        }
    }

    public final void error(@NotNull String tag, @NotNull String msg) {
        // Unlike debug and info, errors are logged whatever enabled holds.
        Log.e(logTag, "[" + tag + "] " + msg);
    }

    public final void info(@NotNull String tag, @NotNull String msg) {
        if (enabled) {
            Log.i(logTag, "[" + tag + "] " + msg);
        }
    }
}

/*
 * Wraps one TicketModule held in static state. openPort passes the path dev/ttyS1 and rate 9600 to
 * the module and keeps the returned int as the handle. Every other method passes that handle and
 * moduleId to the module and returns its int result unchanged, so openPort must run first; before
 * it the handle is 0.
 */
package vi.com.viproject.monitor;

import com.dingee.tcmsdk.TicketModule;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TicketPrinter {
    @NotNull
    public static final TicketPrinter instance = new TicketPrinter();

    @Nullable
    private static TicketModule module = new TicketModule();
    private static int portHandle;
    /**
     * Never assigned here, so every call passes 0.
     */
    private static int moduleId;
    @NotNull
    private static final String devicePath="dev/ttyS1";
    private static final int baudRate=9600;

    private TicketPrinter() {
    }

    public final int dispenseTicket(int inches) {
        assert (module != null);
        // The 0x01 and 9 arguments are fixed; only inches varies per call.
        return module.a(portHandle, moduleId, 0x01, inches, 9);
    }

    public final int openPort() {
        assert (module != null);
        portHandle = module.b(devicePath, baudRate);
        return portHandle;
    }

    public final int queryRemainingTickets() {
        assert (module != null);
        return module.c(portHandle, moduleId, 0x05, 0);
    }

    public final int closeDevice() {
        assert (module != null);
        return module.d(portHandle);
    }

    public final int recoverCutterError() {
        assert (module != null);
        return module.e(portHandle, moduleId);
    }

    public final int recoverPaperJam() {
        assert (module != null);
        return module.f(portHandle, moduleId);
    }

    public final int setRemainingTickets(int count) {
        assert (module != null);
        return module.g(portHandle, moduleId, 0x05, count);
    }
}

/*
 * Stateless singleton that passes a context, an APK file path and a package name straight to
 * TniudsUtils.installAppSilentStart. Nothing is returned, so callers learn no outcome from it.
 */
package vi.com.viproject.event.installer;

import android.content.Context;
import android.os.tniuds.TniudsUtils;

import org.jetbrains.annotations.NotNull;

/**
 * APK 安装器，负责安装 APK <br/>
 */

public final class ApkInstaller {


    public static final ApkInstaller INSTANCE = new ApkInstaller();

    private ApkInstaller() {
    }

    /**
     * 静默安装 apk
     */

    public final void installSilently(@NotNull Context context, @NotNull String filePath, @NotNull String packageName) {
        TniudsUtils.installAppSilentStart(context, filePath, packageName);
    }

}

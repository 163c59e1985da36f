package vi.com.viproject.extensions;

import org.jetbrains.annotations.NotNull;

public final class FileTypeKt {

    /**
     * The result is true only when one of the checks against png, jpg or jpeg holds.
     */
    public static final boolean isImageFile(@NotNull String extension){
        return extension.endsWith("png") ||
                extension.endsWith("jpg") ||
                extension.endsWith("jpeg");
    }

    /**
     * The result is true only when one of the checks against avi, mp4 or 3gp holds.
     */
    public static final boolean isVideoFile(@NotNull String extension){
        return extension.endsWith("avi") ||
                extension.endsWith("mp4") ||
                extension.endsWith("3gp");
    }
}

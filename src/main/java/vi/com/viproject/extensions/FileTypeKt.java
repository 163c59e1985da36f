package vi.com.viproject.extensions;

import kotlin.i.f;

import org.jetbrains.annotations.NotNull;

public final class FileTypeKt {

    /**
     * The result is true only when one of the checks against png, jpg or jpeg holds.
     */
    public static final boolean isImageFile(@NotNull String extension){
        return f.b(extension, "png",false, 2, null) ||
                f.b(extension, "jpg",false,2,null) ||
                f.b(extension, "jpeg",false,2,null);
    }

    /**
     * The result is true only when one of the checks against avi, mp4 or 3gp holds.
     */
    public static final boolean isVideoFile(@NotNull String extension){
        return f.b(extension, "avi",false, 2, null) ||
                f.b(extension, "mp4",false,2,null) ||
                f.b(extension, "3gp",false,2,null);
    }
}

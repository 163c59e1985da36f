/*
 * Classifies a path as image or video by its trailing characters, with case-sensitive matching
 * that needs no dot, so "photo.PNG" is neither.
 */
package vi.com.viproject.extensions;

import org.jetbrains.annotations.NotNull;

public final class FileTypeKt {

    public static final boolean isImageFile(@NotNull String path){
        return path.endsWith("png") ||
                path.endsWith("jpg") ||
                path.endsWith("jpeg");
    }

    public static final boolean isVideoFile(@NotNull String path){
        return path.endsWith("avi") ||
                path.endsWith("mp4") ||
                path.endsWith("3gp");
    }
}

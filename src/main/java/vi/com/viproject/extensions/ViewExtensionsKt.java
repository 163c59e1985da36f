/*
 * Glide image loading into an ImageView and short toast display.
 */
package vi.com.viproject.extensions;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vi.com.viproject.helper.view.ToastHelper;

public final class ViewExtensionsKt {

    /**
     * 加载ImageView
     */
    public static final void loadImage(@NotNull ImageView view,@NotNull Context context,@Nullable String url){
        // A null url is handed to Glide unchanged.
        Glide.with(context).load(url).into(view);
    }

    public static final void showToast(@NotNull Activity activity, @Nullable String message){
        // The activity argument is unused; a null message becomes an empty string.
        ToastHelper.Companion.showShort(message ==null ? "": message);
    }
}

/*
 * Callback for a click on a view that carries an optional string of data.
 */
package vi.com.viproject.listener;

import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OnTextClickListener {
    void onTextClick(@NotNull View view, @Nullable String data);
}

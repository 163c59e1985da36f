/*
 * Callback for a click on a view together with an int index.
 */
package vi.com.viproject.listener;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public interface OnIndexClickListener {
    void onIndexClick(@NotNull View view, int index);
}

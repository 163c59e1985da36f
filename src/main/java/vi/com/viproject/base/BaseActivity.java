/*
 * Common screen setup: the layout is set before initViews() runs, so subclasses can look up their
 * views there.
 */
package vi.com.viproject.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets the layout from getLayoutId() and then calls initViews().
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * Returns the activity itself, for code that wants it as an Activity context.
     */
    public Activity getActivityContext() {
        return this;
    }
}

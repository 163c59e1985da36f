/*
 * Dagger module that holds the one Activity supplied at construction and returns that same
 * instance from its activity-scoped provider method.
 */
package vi.com.viproject.module;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import vi.com.viproject.di.scope.ActivityScope;

@Module
public final class ActivityModule {

    @NotNull
    private final Activity activity;

    public ActivityModule(@NotNull Activity mActivity) {
        // Rejects a null activity when the module is built, instead of when the activity is first
        // provided.
        Intrinsics.checkParameterIsNotNull(mActivity, "mActivity");
        this.activity = mActivity;
    }

    @Provides
    @ActivityScope
    @NotNull
    public final Activity provideActivity() {
        return this.activity;
    }
}

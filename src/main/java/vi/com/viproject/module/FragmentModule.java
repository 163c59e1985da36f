/*
 * Dagger module that only checks its fragment argument for null at construction; it stores nothing
 * and declares no provider methods.
 */
package vi.com.viproject.module;

import androidx.fragment.app.Fragment;

import dagger.Module;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Module
public final class FragmentModule {

    public FragmentModule(@NotNull Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
    }
}

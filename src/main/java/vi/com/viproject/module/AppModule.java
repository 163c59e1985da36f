/*
 * Dagger module that wraps the App instance passed to its constructor, rejecting null there, and
 * returns that same instance from its singleton provider method.
 */
package vi.com.viproject.module;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import vi.com.viproject.app.App;

@Module
public final class AppModule {

    @NotNull
    private final App app;

    public AppModule(@NotNull App application) {
        Intrinsics.checkParameterIsNotNull(application, "application");
        this.app = application;
    }

    @Provides
    @Singleton
    @NotNull
    public final App provideApp() {
        return this.app;
    }
}

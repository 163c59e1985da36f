/*
 * Factory that reads the App from an AppModule on each get() and turns a null result into a
 * NullPointerException. It keeps no cached value of its own.
 */
package vi.com.viproject.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import vi.com.viproject.app.App;

public final class AppProvider implements Factory<App> {
  private final AppModule appModule;

  public AppProvider(AppModule appModule) {
    this.appModule = appModule;
  }

  public static Factory<App> create(AppModule appModule) {
    return new AppProvider(appModule);
  }

  @Override
  public App get() {
    App provided = appModule.provideApp();
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }
}

/*
 * Adapts ActivityModule to Dagger's Factory: every get() asks the module for its activity and
 * throws a NullPointerException if it is null. It caches nothing itself.
 */
package vi.com.viproject.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityProvider implements Factory<Activity> {
  private final ActivityModule activityModule;

  public ActivityProvider(ActivityModule activityModule) {
    this.activityModule = activityModule;
  }

  public static Factory<Activity> create(ActivityModule activityModule) {
    return new ActivityProvider(activityModule);
  }

  @Override
  public Activity get() {
    Activity provided = activityModule.provideActivity();
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }
}

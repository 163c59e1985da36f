/*
 * Declares which activities can be injected at activity scope: seven inject methods, each taking
 * one non-null activity. The component draws on ActivityModule and on AppComponent as a
 * dependency, so it can only be built once an AppComponent exists. Adding an activity needs a new
 * method here and a matching one in DaggerActivityComponent.
 */
package vi.com.viproject.component;

import dagger.Component;

import org.jetbrains.annotations.NotNull;

import vi.com.viproject.di.scope.ActivityScope;
import vi.com.viproject.module.ActivityModule;
import vi.com.viproject.ui.main.LaunchActivity;
import vi.com.viproject.ui.main.MainActivity;
import vi.com.viproject.ui.main.SpringCutActivity;
import vi.com.viproject.ui.main.TipActivity;
import vi.com.viproject.ui.set.ChaSetActivity;
import vi.com.viproject.ui.set.ChaTestActivity;
import vi.com.viproject.ui.set.record.ProductRecordActivity;

@ActivityScope
@Component(
        modules = {ActivityModule.class},
        dependencies = {AppComponent.class}
)
public interface ActivityComponent {

    void injectChaTestActivity(@NotNull ChaTestActivity chaTestActivity);

    void injectLaunchActivity(@NotNull LaunchActivity launchActivity);

    void injectMainActivity(@NotNull MainActivity mainActivity);

    void injectProductRecordActivity(@NotNull ProductRecordActivity productRecordActivity);

    void injectSpringCutActivity(@NotNull SpringCutActivity springCutActivity);

    void injectTipActivity(@NotNull TipActivity tipActivity);

    void injectChaSetActivity(@NotNull ChaSetActivity chaSetActivity);
}

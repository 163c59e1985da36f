/*
 * Declares the fragment-level injector: a component scoped to fragments that draws its
 * dependencies from AppComponent and can fill in a HomeFragment.
 */
package vi.com.viproject.component;

import dagger.Component;

import org.jetbrains.annotations.NotNull;

import vi.com.viproject.di.scope.FragmentScope;
import vi.com.viproject.module.FragmentModule;
import vi.com.viproject.ui.main.HomeFragment;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = FragmentModule.class)
public interface FragmentComponent {
    void inject(@NotNull HomeFragment fragment);
}

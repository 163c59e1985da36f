/*
 * Application-wide singleton Dagger component built from AppModule and NetworkModule; its three
 * provision methods are how activity components obtain the API service, the Realm local data
 * source and the preference store.
 */
package vi.com.viproject.component;

import dagger.Component;

import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

import vi.com.viproject.database.RealmLocalDataSource;
import vi.com.viproject.network.ApiService;
import vi.com.viproject.data.SharedPreferenceStore;
import vi.com.viproject.module.AppModule;
import vi.com.viproject.module.NetworkModule;

@Singleton
@Component(
        modules = {AppModule.class, NetworkModule.class}
)
public interface AppComponent {

    @NotNull
    ApiService getApiService();

    @NotNull
    RealmLocalDataSource getLocalDataSource();

    @NotNull
    SharedPreferenceStore getPreferenceStore();
}

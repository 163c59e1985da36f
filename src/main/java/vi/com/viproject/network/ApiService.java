/*
 * Holds the injected CommonApis and exposes fetchTestInfo. That method returns the Flowable of
 * TestBean from CommonApis.getTestInfo for the given URL unchanged, adding no scheduling, retry or
 * mapping.
 */
package vi.com.viproject.network;

import io.reactivex.Flowable;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import vi.com.viproject.model.bean.TestBean;
import vi.com.viproject.model.http.api.CommonApis;
import vi.com.viproject.model.http.api.GCApis;
import vi.com.viproject.model.http.api.NormalApis;

public final class ApiService {
    @NotNull
    private final CommonApis commonApis;

    @Inject
    public ApiService(@NotNull CommonApis mCommonApis, @NotNull GCApis mGCApis, @NotNull NormalApis mNormalApis) {
        commonApis = mCommonApis;
    }


    @NotNull
    public Flowable<TestBean> fetchTestInfo(@NotNull String url) {
        return commonApis.getTestInfo(url);

    }
}

/*
 * Retrofit service for the backend's general endpoints, each returning an RxJava Flowable;
 * getTestInfo takes a full URL through @Url instead of a path under baseUrl.
 */
package vi.com.viproject.model.http.api

import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url
import vi.com.viproject.app.AppConstants
import vi.com.viproject.model.bean.ColumnBean
import vi.com.viproject.model.bean.DeviceADBean
import vi.com.viproject.model.bean.HttpResponse
import vi.com.viproject.model.bean.MItemData
import vi.com.viproject.model.bean.TestBean

/**
 * 描述：后台通用服务接口
 */
interface CommonApis {

    companion object {

        /**
         * Computed once from AppConstants serverUrl plus "api/"; the relative paths below resolve
         * beneath it.
         */
        val baseUrl: String = AppConstants.INSTANCE.serverUrl + "api/"
    }

    /**
     * Query values go in the URL query string even on these POST calls, with no request body.
     */
    @POST("medicine/sendQualificationMessage")
    fun getQualificationMessage(@Query("tenantId") tenantId: String): Flowable<HttpResponse<DeviceADBean>>

    /**
     * 获取测试信息
     */
    @GET
    fun getTestInfo(@Url url: String): Flowable<TestBean>

    @POST("category/getCateList")
    fun getCateList(@Query("parentId") parentId: Int): Flowable<HttpResponse<MItemData>>

    /**
     * 根据设备编号查询分类列表
     */
    @POST("category/queryCategoryListByDeviceNo")
    fun getCateListByDeviceNo(@Query("deviceNo") deviceNo: String): Flowable<HttpResponse<List<ColumnBean>>>

}

/*
 * Retrofit service at a fixed base URL that posts log fields form-encoded, with each map entry
 * sent as one field.
 */
package vi.com.viproject.model.http.api

import io.reactivex.Flowable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import vi.com.viproject.model.bean.HttpResponse

/**
 * 描述：通用服务接口
 */
interface NormalApis {

    companion object {
        /**
         * Hard-coded rather than read from AppConstants.
         */
        val baseUrl: String = "http://server.example:8080/"
    }

    /**
     * 上报日志记录
     */
    @POST("log/queryLog")
    @FormUrlEncoded
    fun reportRecord(@FieldMap fields: Map<String, String>): Flowable<HttpResponse<String>>

}

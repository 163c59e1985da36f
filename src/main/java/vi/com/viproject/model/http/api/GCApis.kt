/*
 * Retrofit GET endpoints for card checks and rubbish records, each returning HttpResponse<String>
 * in a Flowable and resolved against AppConstants cgiUrl.
 */
package vi.com.viproject.model.http.api

import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Query
import vi.com.viproject.app.AppConstants
import vi.com.viproject.model.bean.HttpResponse

interface GCApis {

    companion object {
        /**
         * Read once when the companion initializes; relative paths such as central/card/is_exist
         * are appended to it.
         */
        val baseUrl: String = AppConstants.INSTANCE.cgiUrl
    }

    /**
     * 验证卡号是否存在
     */
    @GET("central/card/is_exist")
    fun isExist(@Query("cardNo") cardNo: String): Flowable<HttpResponse<String>>

    /**
     * addRecord and outRubbish both send cardNo; they differ in taking rubbishParentNo versus
     * rubbishNo.
     */
    @GET("central/getRecord/add")
    fun addRecord(@Query("cardNo") cardNo: String, @Query("rubbishParentNo") rubbishParentNo: String): Flowable<HttpResponse<String>>

    @GET("central/little/add")
    fun outRubbish(@Query("cardNo") cardNo: String, @Query("rubbishNo") rubbishNo: String): Flowable<HttpResponse<String>>

}

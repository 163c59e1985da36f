package vi.com.viproject.model.http.api

import c.a.f
import retrofit2.http.GET
import retrofit2.http.Query
import vi.com.viproject.app.AppConstants

interface GCApis {

    companion object {
        /**
         * Relative paths below resolve against cgiUrl.
         */
        val baseUrl: String = AppConstants.cgiUrl
    }

    /**
     * 验证卡号是否存在
     */
    @GET("central/card/is_exist")
    fun isExist(@Query("cardNo") cardNo: String): f<Object<String>>

    /**
     * Both values travel as query parameters.
     */
    @GET("central/getRecord/add")
    fun addRecord(@Query("cardNo") cardNo: String, @Query("rubbishParentNo") rubbishParentNo: String): f<Object<String>>

    @GET("central/little/add")
    fun outRubbish(@Query("cardNo") cardNo: String, @Query("rubbishNo") rubbishNo: String): f<Object<String>>

}

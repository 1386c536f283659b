/*
 * Declares the token refresh as a plain Retrofit Call rather than a suspend function, so it can be
 * run synchronously with execute.
 */
package app.api

import com.brivelix.wuyouzd.bean.response.TokenResp
import com.meldatra.libbase.network.base.BaseResponse
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.Call

/**
 * 刷新token
 */
interface RefreshTokenService {


    @POST("/app-api/system/center-user/refresh-token")
    fun refreshToken(@Query("refreshToken") refreshToken: String?): Call<BaseResponse<TokenResp>>
}

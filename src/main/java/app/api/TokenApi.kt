/*
 * Declares the tenant token refresh as a Retrofit Call for synchronous execute(). Retrofit leaves
 * out the Authorization header or the refreshToken query when its value is null.
 */
package app.api

import com.brivelix.wuyouzd.bean.response.TokenResp
import com.meldatra.libbase.network.base.BaseResponse
import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface TokenApi {

    @POST("/app-api/member/auth/refresh-token")
    fun refreshToken(
        @Header("tenant-id") tenantId: String,
        @Header("Authorization") accessToken: String?,
        @Query("refreshToken") refreshToken: String?
    ): Call<BaseResponse<TokenResp?>>
}

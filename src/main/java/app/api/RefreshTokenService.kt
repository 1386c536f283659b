package app.api

import com.brivelix.wuyouzd.bean.response.TokenResp
import com.meldatra.libbase.network.base.BaseResponse
import retrofit2.http.POST as o00OO0O0_2
import retrofit2.http.Query as o00OOO0_2
import retrofit2.Call

/**
 * 刷新token
 */
interface RefreshTokenService {


    /**
     * Returns a Call instead of suspending, so the caller picks execute or enqueue.
     */
    @o00OO0O0_2("/app-api/system/center-user/refresh-token")
    fun refreshToken(@o00OOO0_2("refreshToken") refreshToken: String?): Call<BaseResponse<TokenResp>>
}

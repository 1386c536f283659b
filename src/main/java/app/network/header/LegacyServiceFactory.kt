package app.network.header

import interceptor.AuthInterceptor
import media.picker.AppDebugInfo

/**
 * ApiService and RefreshTokenService on the center-pub user centre, with AuthInterceptor.
 */
class LegacyServiceFactory : ServiceFactory({ AppDebugInfo.apiBaseUrl }, { AuthInterceptor() })

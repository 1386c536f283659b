package app.network.header

/**
 * ApiService2 on the current tenant's gateway, built like TokenApi (MemberAuthInterceptor).
 */
class AppServiceFactory : ServiceFactory()

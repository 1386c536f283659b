/*
 * Exposes one tenant-authorisation response code through a getter and keeps the constant private.
 */
package codes

object ResponseCodes {

    /** user-tenant-auth: the tenant needs the account to have WeChat bound first. */
    private const val TENANT_AUTH_WECHAT_UNBOUND = 1_002_015_002

    fun getTenantAuthErrorCode(): Int = TENANT_AUTH_WECHAT_UNBOUND
}

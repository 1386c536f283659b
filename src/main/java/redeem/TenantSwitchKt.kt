/*
 * Shows a confirmation dialog before entering a different tenant, naming the current tenant, the
 * destination and its service company. The current tenant is read once, before the dialog is
 * built. The body text is composed in readyAction once the dialog binding exists, and only the
 * right button forwards the destination tenant to the caller's callback.
 */
package redeem

import android.util.TypedValue
import android.view.Gravity
import com.brivelix.wuyouzd.bean.response.TenantInfo
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.databinding.DialogCommBinding
import com.brivelix.wuyouzd.ui.dialog.CommDialog
import com.meldatra.libbase.R
import com.meldatra.libbase.extensions.appendStyled
import com.meldatra.libbase.extensions.appendText
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.view.base.BaseActivity

fun BaseActivity<*>.showTenantSwitchDialog(
    distTenant: TenantInfo,
    positiveCallback: (TenantInfo) -> Unit
) {
    val curTenant = TenantConfigManager.getValidCurrentTenant()
    CommDialog().apply dialog@{
        // This call applies to the host activity, not to the dialog.
        this@showTenantSwitchDialog.setFinishOnTouchOutside(true)
        title = "您正在访问新的品牌"
        readyAction = {
            (binding as DialogCommBinding).content.apply {
                setTextColor(this@dialog.resources.getColor(R.color.text_color))
                gravity = Gravity.START
                setVisible()
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                // Clearing first means a repeated readyAction rebuilds the text instead of
                // appending to it.
                text = ""
                // The current-tenant line appears only when a valid tenant with a name exists.
                if (curTenant != null && curTenant.tenantName != null) {
                    appendText("当前登录状态仅适用于：")
                    appendStyled("${curTenant.tenantName}\n\n")
                }
                distTenant.tenantName?.let {
                    appendText("您即将进入：")
                    appendStyled("${distTenant.tenantName}\n")
                }
                // A null or blank company name leaves out the service and re-login line.
                if (distTenant.tenantCompanyName?.isNotBlank() == true) {
                    appendText("由${distTenant.tenantCompanyName}提供服务\n需要重新登录以访问")
                }
            }
        }
        leftText = "取消"
        // A null tenantType is checked as 0 when choosing the right-button label.
        rightText = (if (TenantConfigManager.isTypeOne(distTenant.tenantType ?: 0)) "立即进入" else "切换品牌")
        // Only the right button calls back; the cancel button has no action here.
        rightClickAction = {
            positiveCallback(distTenant)
        }
    }.showDialog(supportFragmentManager)
}

package validation

import android.widget.TextView
import rule.Rule

/**
 * 输入框内容不能为空（首尾空白不算内容）
 */
class NonEmptyRule(private val field: TextView) : Rule() {
    override fun isValid(): Boolean = field.text?.toString()?.trim()?.isNotEmpty() == true
}

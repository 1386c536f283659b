package validation

import rule.Rule

/**
 * 手机号格式校验：1 开头的 11 位数字
 */
class PhoneRule(private val mobile: String) : Rule() {
    override fun isValid(): Boolean = PHONE.matches(mobile)

    companion object {
        private val PHONE = Regex("^1[3-9]\\d{9}$")
    }
}

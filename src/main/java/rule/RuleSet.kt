/*
 * Stores rules in insertion order without duplicates and checks them in that order. validate stops
 * at the first failing rule, runs its action, shows its message at the configured gravity, and
 * calls success only when every rule passes.
 */
package rule

import com.meldatra.libbase.extensions.showMessage

/**
 * 每条规则如何校验、校验失败如何处理，规则集合 RuleSet 负责批量校验，规则集负责“统一校验流程”，失败就 Toast 并回调动作。
 */
open class RuleSet(
    private val toastGravity: Int //开发者自定义土司的展示位置
) : LinkedHashSet<Rule>() {

    fun addRule(rule: Rule): RuleSet {
        add(rule)
        return this
    }

    fun validate(success: (() -> Unit)? = null): Boolean {
        var isValid = true
        for (rule in this) {
            if (!rule.isValid()) {
                isValid = false
                rule.getAction()?.invoke()
                rule.getMessage()?.run {
                    showMessage(this, toastGravity)
                }
                break
            }
        }
        if (isValid) {
            success?.invoke()
        }
        return isValid
    }
}

package rule

/**
 * 外部使用规则集的地方
 * 创建并立即执行
 * //告诉rule set如何布局校验失败的提示
 *        //此处依赖上层提供具体的rule实现类
 *         val ruleset = build(Gravity.TOP) {
 *             et_username.addRules(
 *                 mRuleSet = this,
 *                 MinLengthRule(et_username, 1).setMessage("请输入用户名"),
 *                 PasswordRule(et_password, this).setMessage("密码长度不小于6位")
 *             )
 *             ...
 *         }
 *         ruleset.validate {
 *             //...
 *         }
 */
fun build(
    gravity: Int =0x00000011, //Gravity.CENTER
    block: RuleSet.() -> Unit
): RuleSet {
    val ruleSet = RuleSet(gravity)
    // The block runs at once with the new set as receiver, so its rules are in place before build
    // returns.
    ruleSet.block()
    return ruleSet
}

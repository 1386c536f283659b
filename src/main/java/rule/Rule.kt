package rule

/**
 * 将使用频繁的校验封装成规则，比如if (text.isEmpty()) showToast
 * 每条 Rule 描述 “什么条件失败、失败时做什么（提示+动作）”
 * 做了啥：定义了规则接口（是否成立、失败提示、失败动作）。
 * 怎么用：
 * class NonEmptyRule(private val f: EditText) : Rule() {
 *     init {
 *         setMessage("内容不能为空")
 *     }
 *     override fun isValid() = f.text.isNotEmpty()
 * }
 */
abstract class Rule {
    @JvmField
    var action: (() -> Unit)? = null
    @JvmField
    var message: String? = null

    fun getAction(): (() -> Unit)? {
        return action
    }

    fun getMessage(): String? {
        return message
    }

    /**
     * Returns this so a message can be chained straight onto the rule constructor.
     */
    fun setMessage(errorMsg: String): Rule {
        message = errorMsg
        return this
    }

    //让子类实现如何校验。通常会根据使用场景调用所需的rule实现类
    abstract fun isValid(): Boolean
}

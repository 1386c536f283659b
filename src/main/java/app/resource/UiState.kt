package app.resource

/**
 * 接口可以继承或实现多个
 * 密封类（sealed class）就必须单继承
 * UiState 通用数据可能是 成功 / 失败 / 加载中 这几种状态。
 * 那这三个状态，就构成了一个“闭合的宇宙”：编译器只允许在这三种状态之间切换。
 * 接口 → 你能在任何类里实现它；
 * 密封类 → 你明确划出“这片空间只能有这些选项”，这样做的好处是编译器可以检查when 结构是否完整。
 */
sealed class UiState<out T> {
    class Success<out T>(val data: T) : UiState<T>()
    /**
     * code defaults to 0; it is null only when a caller passes null.
     */
    class Failure<out T>(val msg : String, val code: Int? = 0) : UiState<T>() {
        val message: String get() = msg
    }
    data object Loading : UiState<Nothing>()
}

package app.log;

/**
 * 错误处理策略枚举
 * 
 * 该枚举定义了日志系统在遇到错误时的不同处理策略，
 * 决定错误发生后是恢复处理还是直接丢弃错误日志。
 */
public enum ErrorStrategy {

    //错误丢弃策略，遇到错误时直接丢弃相关日志
    OnErrorDiscard,
    //错误恢复策略，遇到错误时尝试恢复处理
    OnErrorRecover,
    /**
     * Ordinals are 0 for OnErrorDiscard and 1 for OnErrorRecover.
     */
    ;

}

package app.log;

/**
 * 日志级别枚举
 * 
 * 该枚举定义了日志系统的各种输出级别，用于控制日志的详细程度
 * 和过滤规则。级别从低到高依次为Debug、Info、Warning、Error和None。
 */
public enum LogLevel {

    //调试级别，输出详细的调试信息
    LevelDebug,
    //信息级别，输出一般性信息
    LevelInfo,
    //警告级别，输出警告信息
    LevelWarning,
    //错误级别，输出错误信息
    LevelError,
    //无输出级别，不输出任何日志
    LevelNone,
    /**
     * Ordinals run 0 to 4 in declaration order, Debug through None.
     */
    ;

}

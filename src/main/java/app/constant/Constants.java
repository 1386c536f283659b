/*
 * Holds a shared integer constant whose value is zero.
 */
package app.constant;

/**
 * 常量定义类
 */
public abstract class Constants {
    public static final int ZERO_VALUE = 0;
}

/*
 * Callable reflection contract that adds inline, external, operator and infix queries to the base
 * callable and function types.
 */
package app.reflect;

import kotlin.Function;
import kotlin.reflect.KCallable;

public interface ReflectCallable extends KCallable, Function {
    boolean isInline();

    boolean isExternal();

    boolean isOperator();

    boolean isInfix();

    @Override
    boolean isSuspend();
}

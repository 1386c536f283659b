/*
 * Classifier element that exposes its name and its enclosing Scope.
 */
package app.reflect;

public interface ReflectElement extends Classifier {
    Scope getScope();
    String getName();
}

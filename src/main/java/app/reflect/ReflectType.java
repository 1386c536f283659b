/*
 * Annotated type view that gives its classifier and a raw list of arguments.
 */
package app.reflect;

import java.util.List;

import kotlin.reflect.KAnnotatedElement;

public interface ReflectType extends KAnnotatedElement {
    Classifier getClassifier();
    List getArguments();
}

/*
 * Empty marker interface for types that can act as a classifier.
 */
package app.reflect;

public interface Classifier {
}

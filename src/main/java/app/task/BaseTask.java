package app.task;

/**
 * No fields or methods; subclasses gain nothing but the type.
 */
public abstract class BaseTask {
}

package app.model;

/**
 * Abstract with no members; subclasses inherit only the type.
 */
public abstract class BaseModel {
}

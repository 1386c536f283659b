/*
 * Carries an integer type with an optional sub type and message in public, mutable fields. The
 * shorter constructors delegate to the three-argument one, filling in 0 for a missing sub type and
 * null for a missing message.
 */
package ad.download;

/** Payload with a type and an optional sub type and message. */
public class TypedPayload {

    public int type;
    public int subType;
    public String message;

    public TypedPayload(int type) {
        this(type, 0, null);
    }

    public TypedPayload(int type, int subType) {
        this(type, subType, null);
    }

    public TypedPayload(int type, String message) {
        this(type, 0, message);
    }

    public TypedPayload(int type, int subType, String message) {
        this.type = type;
        this.subType = subType;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getSubType() {
        return subType;
    }

    public int getType() {
        return type;
    }
}

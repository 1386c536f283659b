package utils;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Streams JSONObject and JSONArray trees to a Writer. A stack of Scope values records which
 * separator the next token needs. Every begin call must be matched by its end call.
 */
public class JsonWriter
{
    public enum Scope
    {

        /**
         * An array with no elements requires no separators before it is closed.
         */
        EMPTY_ARRAY,

        /**
         * A nonempty array requires a comma before appending an element.
         */
        NONEMPTY_ARRAY,

        /**
         * An object with no keys requires no separators before it is closed.
         */
        EMPTY_OBJECT,

        /**
         * An object whose most recent element is a key. The next element
         * must be a value.
         */
        DANGLING_KEY,

        /**
         * An object with at least one name/value pair requires a comma
         * before appending another name/value pair.
         */
        NONEMPTY_OBJECT,

        /**
         * A value with no surrounding object or array.
         */
        NULL
    }

    public final Writer writer;

    /**
     * The last entry is the innermost open container. An empty stack means top level.
     */
    public final List<Scope> stack = new ArrayList<Scope>();

    /**
     * Creates a new instance that writes a JSON-encoded stream to
     * {@code out}.
     */
    public JsonWriter(Writer out)
    {
        writer = out;
    }

    public static void writeArrayTo(JSONArray array, Writer writer) throws IOException, JSONException
    {
        new JsonWriter(writer).writeArray(array);
        // Flushes so that any output buffered in the writer is pushed on. The writer is not
        // closed.
        writer.flush();
    }

    public static void writeObjectTo(JSONObject object, Writer writer) throws IOException, JSONException
    {
        new JsonWriter(writer).writeObject(object);
        writer.flush();
    }

    public final void writeObject(JSONObject object) throws IOException, JSONException
    {
        beginObject();
        // Keys are written in the JSONObject's iteration order.
        for (Iterator keys = object.keys(); keys.hasNext(); )
        {
            String key = (String) keys.next();
            Object value = object.get(key);
            // key() sets the top to DANGLING_KEY, so the value that follows is preceded by ':'.
            key(key).writeValue(value);
        }
        endObject();
    }

    /**
     * Begins encoding a new array. Each call to this method must be paired
     * with a call to {@link #endArray}.
     */
    public JsonWriter beginArray() throws IOException, JSONException
    {
        return open(Scope.EMPTY_ARRAY, "[");
    }

    /**
     * Ends the current array.
     */
    public JsonWriter endArray() throws IOException
    {
        return close(Scope.EMPTY_ARRAY, Scope.NONEMPTY_ARRAY, "]");
    }

    /**
     * Begins encoding a new object. Each call to this method must be paired
     * with a call to {@link #endObject}.
     */
    public JsonWriter beginObject() throws IOException, JSONException
    {
        return open(Scope.EMPTY_OBJECT, "{");
    }

    /**
     * Ends the current object.
     */
    public JsonWriter endObject() throws IOException
    {
        return close(Scope.EMPTY_OBJECT, Scope.NONEMPTY_OBJECT, "}");
    }

    /**
     * Enters a new scope by appending any necessary separator and the given
     * bracket.
     */
    public JsonWriter open(Scope empty, String openBracket) throws IOException, JSONException
    {
        // beforeValue runs first so that a nested container receives its ',' or ':' from the
        // enclosing scope before its bracket is written.
        beforeValue();
        stack.add(empty);
        writer.write(openBracket);
        return this;
    }

    /**
     * Pops the current scope and appends the given bracket.
     */
    public JsonWriter close(Scope empty, Scope nonempty, String closeBracket) throws IOException
    {
        // With no open scope, peek throws IndexOutOfBoundsException, so an unmatched close fails
        // before anything is written.
        peek();
        stack.remove(stack.size() - 1);
        writer.write(closeBracket);
        return this;
    }

    /**
     * Returns the value on the top of the stack.
     */
    public final Scope peek()
    {
        return stack.get(stack.size() - 1);
    }

    /**
     * Replace the value on the top of the stack with the given value.
     */
    public final void replaceTop(Scope topOfStack)
    {
        stack.set(stack.size() - 1, topOfStack);
    }

    /**
     * Encodes the property name.
     */
    public JsonWriter key(String name) throws IOException, JSONException
    {
        beforeKey();
        writeString(name);
        return this;
    }

    /**
     * Encodes {@code value}: arrays and objects recursively, null as a null
     * literal, booleans and numbers literally and anything else as a quoted string.
     */
    public JsonWriter writeValue(Object value) throws IOException, JSONException
    {
        // Containers return early because open() already calls beforeValue. Calling it here too
        // would write a second separator.
        if (value instanceof JSONArray)
        {
            writeArray((JSONArray) value);
            return this;
        }
        else if (value instanceof JSONObject)
        {
            writeObject((JSONObject) value);
            return this;
        }
        beforeValue();
        if (value == null || value == JSONObject.NULL)
        {
            writer.write("null");
        }
        else if (value instanceof Boolean)
        {
            writer.write(String.valueOf(value));
        }
        else if (value instanceof Number)
        {
            // A whole double is written without a fraction, so 2.0 gives 2. NaN and infinite
            // values throw JSONException.
            writer.write(JSONObject.numberToString((Number) value));
        }
        else
        {
            writeString(value.toString());
        }
        return this;
    }

    public final void writeArray(JSONArray array) throws IOException, JSONException
    {
        beginArray();
        for (int i = 0; i < array.length(); ++i)
        {
            writeValue(array.get(i));
        }
        endArray();
    }

    /**
     * Inserts any necessary separator before a name. Also
     * adjusts the stack to expect the name's value.
     */
    public final void beforeKey() throws IOException, JSONException
    {
        // A key is only allowed in an object that is waiting for its first or next pair.
        final Scope top = peek();
        if (top == Scope.NONEMPTY_OBJECT)
        { // another in object
            writer.write(',');
        }
        else if (top != Scope.EMPTY_OBJECT)
        { // not in an object!
            throw new JSONException("Nesting problem");
        }
        replaceTop(Scope.DANGLING_KEY);
    }

    /**
     * Inserts any necessary separator before a literal value,
     * inline array, or inline object. Also adjusts the stack to expect either a
     * closing bracket or another element.
     */
    public final void beforeValue() throws IOException, JSONException
    {
        // A bare top-level value needs no separator.
        if (stack.isEmpty())
        {
            return;
        }

        final Scope context = peek();
        if (context == Scope.EMPTY_ARRAY)
        { // first in array
            replaceTop(Scope.NONEMPTY_ARRAY);
        }
        else if (context == Scope.NONEMPTY_ARRAY)
        { // another in array
            writer.write(',');
        }
        else if (context == Scope.DANGLING_KEY)
        { // value for key
            writer.write(":");
            replaceTop(Scope.NONEMPTY_OBJECT);
        }
        else if (context != Scope.NULL)
        {
            throw new JSONException("Nesting problem");
        }
    }

    /**
     * Writes {@code value} as a quoted, escaped JSON string.
     */
    public final void writeString(String value) throws IOException
    {
        writer.write("\"");
        for (int i = 0, length = value.length(); i < length; i++)
        {
            char c = value.charAt(i);

            switch (c)
            {
                case '"':
                case '\\':
                // '/' is escaped too, so "</" is written as "<\/". Both forms are valid JSON.
                case '/':
                    writer.write('\\');
                    writer.write(c);
                    break;

                case '\t':
                    writer.write("\\t");
                    break;
                case '\b':
                    writer.write("\\b");
                    break;
                case '\n':
                    writer.write("\\n");
                    break;
                case '\r':
                    writer.write("\\r");
                    break;
                case '\f':
                    writer.write("\\f");
                    break;

                default:
                    if (c <= 0x1F)
                    {
                        writer.write(String.format("\\u%04x", (int) c));
                    }
                    else
                    {
                        // Characters from 0x20 upward, including non-ASCII, are written as they
                        // are. The Writer's encoding decides the bytes.
                        writer.write(c);
                    }
                    break;
            }

        }
        writer.write("\"");
    }

    @Override
    public String toString() {
        return "";
    }

}

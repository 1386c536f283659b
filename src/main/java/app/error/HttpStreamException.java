/*
 * Checked IOException subtype that adds no fields, messages or constructors of its own.
 */
package app.error;

import java.io.IOException;

public final class HttpStreamException extends IOException {
}

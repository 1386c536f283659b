/*
 * Holds four shared ThreadLocal slots that are created once during class initialization.
 */
package app.util2;

public abstract class ThreadLocalHolder {
    public static final boolean debugEnabled = false;
    public static final ThreadLocal<?>[] threadLocals = new ThreadLocal[4];  // fixed capacity 4
    static { for (int i = 0; i < 4; i++) threadLocals[i] = new ThreadLocal<>(); }
    /**
     * debugEnabled is a compile-time false constant, so this method always returns false.
     */
    public static final boolean isDebugEnabled() { return debugEnabled; }
}

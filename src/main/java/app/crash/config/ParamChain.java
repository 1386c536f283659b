/*
 * Chain of parameter lookups: each node forwards to next until an overriding node answers, ending
 * at DEFAULT, which reads header fields.
 */
package app.crash.config;

import com.ralnevan.insight.OooOO0O_2;
import com.ralnevan.insight.entity.Header;

public class ParamChain {
    /**
     * While DEFAULT is being built the static field is still null, so its next is null and
     * getParam on it returns null.
     */
    public static final ParamChain DEFAULT = new ParamChain() {
        public Header header = null;

        @Override
        public Object getHeaderParam(String key) {
            if (header == null) {
                header = Header.OooO0oO(OooOO0O_2.OooOo());
            }
            return header.OooOOoo().opt(key);
        }
    };

    public ParamChain next;

    public ParamChain() {
        this(DEFAULT);
    }

    public ParamChain(ParamChain params) {
        next = params;
    }

    public Object getParam(String field) {
        return next != null ? next.getParam(field) : null;
    }

    public Object getHeaderParam(String field) {
        return next != null ? next.getHeaderParam(field) : null;
    }
}

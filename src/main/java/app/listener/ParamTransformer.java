/*
 * Contract that takes a parameter map and returns a transformed map.
 */
package app.listener;

import java.util.Map;

public interface ParamTransformer {
    Map transformParams(Map params);
}

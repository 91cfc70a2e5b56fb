/*
 * Request contract that adds a string map, which ServiceClient sends as form parameters or passes
 * to GsonRequest.
 */
package com.miderex.network;

import java.util.Map;

public interface RequestObject extends BasicRequestObject {
    public Map<String, String> getParams();
}

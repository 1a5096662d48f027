/*
 * Single-method callback reporting success, an error and named result data.
 */
package com.norroria.flycommons;

import java.util.HashMap;

public interface FlyCallback {
    void flyResponse(boolean flySuccess, Throwable flyException, HashMap<String, Object> flyData);
}

/*
 * Source-only int constants labelling a call as incoming, outgoing or missed.
 */
package com.norroria.flycommons;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CallState {
    int INCOMING_CALL = 0, OUTGOING_CALL = 1, MISSED_CALL = 2;
}

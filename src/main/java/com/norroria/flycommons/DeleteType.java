/*
 * Source-only int codes for delete and clear scopes, from a single message up to whole
 * conversations and profile.
 */
package com.norroria.flycommons;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DeleteType {
    int DELETE_FOR_ME = 0;
    int DELETE_FOR_EVERYONE = 1;
    int DELETE_ALL_CONVERSATION = 2;
    int CLEAR_CONVERSATION = 3;
    int DELETE_MULTIPLE_CONVERSATION = 4;
    int PROFILE = 5;

}

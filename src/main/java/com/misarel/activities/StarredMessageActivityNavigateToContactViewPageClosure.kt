/*
 * Each invoke puts this messageId into the given Intent under the "message_id" extra.
 */
package com.misarel.activities

import android.content.Intent

internal class StarredMessageActivityNavigateToContactViewPageClosure(private val messageId: String) :
    (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("message_id", messageId)
    }
}

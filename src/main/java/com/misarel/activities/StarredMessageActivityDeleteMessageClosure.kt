package com.misarel.activities

import com.norroria.api.ChatActionListener

class StarredMessageActivityDeleteMessageClosure : ChatActionListener {
    override fun onResponse(isSuccess: Boolean, message: String?) {
        // The result of the delete request is ignored
    }
}

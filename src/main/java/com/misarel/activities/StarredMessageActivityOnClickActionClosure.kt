package com.misarel.activities

import com.norroria.api.ChatActionListener

class StarredMessageActivityOnClickActionClosure : ChatActionListener {
    override fun onResponse(isSuccess: Boolean, message: String?) {
        // The result of the action is ignored
    }
}

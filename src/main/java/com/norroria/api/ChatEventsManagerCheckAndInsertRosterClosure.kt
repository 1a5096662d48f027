package com.norroria.api

import com.norroria.flycommons.FlyCallback

internal object ChatEventsManagerCheckAndInsertRosterClosure : FlyCallback {

    // The roster insert result is not used.
    override fun flyResponse(
        success: Boolean,
        throwable: Throwable?,
        hashMap: HashMap<String, Any?>
    ) {
    }
}

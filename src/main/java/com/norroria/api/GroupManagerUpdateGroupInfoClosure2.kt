/*
 * Reports success with the fly_info_update_saved_locally string. It makes no network call and
 * never reports failure.
 */
package com.norroria.api

import com.norroria.helpers.ResourceHelper

internal class GroupManagerUpdateGroupInfoClosure2(private val listener: ChatActionListener) :
    () -> Unit {

    override fun invoke() {
        listener.onResponse(
            true,
            ResourceHelper.getString(com.norroria.R.string.fly_info_update_saved_locally)
        )
    }

}

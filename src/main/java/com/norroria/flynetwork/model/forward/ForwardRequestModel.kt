/*
 * Wraps the ForwardRequest items to forward as one medias list.
 */
package com.norroria.flynetwork.model.forward

import com.norroria.flynetwork.model.ForwardRequest

data class ForwardRequestModel(
    val medias: List<ForwardRequest>
)

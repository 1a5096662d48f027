/*
 * Pairs one metadata key with its value, both kept as plain strings.
 */
package com.norroria.flycommons.models

data class CallMetaData(
    var key: String,
    var value: String
)

/*
 * Pairs one mutable string key with one mutable string value; equality compares both.
 */
package com.norroria.flycommons.models

data class MessageMetaData(var key: String, var value: String)

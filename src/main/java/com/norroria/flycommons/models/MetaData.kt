/*
 * Holds a mutable string key and a mutable string value, compared by value as a data class.
 */
package com.norroria.flycommons.models

data class MetaData(var key: String, var value: String)

/*
 * Gson type token for List<String>, so JSON arrays deserialize with their String element type.
 */
package com.norroria.api

import com.google.gson.reflect.TypeToken

class FlyMessengerConvertStringListListTypeClosure internal constructor() : TypeToken<List<String>>()

/*
 * Lets Room keep a nullable string list in one JSON text column, converting each way with Gson.
 */
package com.norroria.flycall.call.database.converters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class TypeConverter {

    @androidx.room.TypeConverter
    fun fromUserList(value: String?): ArrayList<String>? {
        // An anonymous TypeToken subclass keeps the String element type, which erasure would
        // otherwise drop.
        val listType: Type = object : TypeToken<ArrayList<String>?>() {
        }.getType()
        return Gson().fromJson(value, listType)
    }

    @androidx.room.TypeConverter
    fun toUserList(list: ArrayList<String>?): String? {
        return Gson().toJson(list)
    }
}

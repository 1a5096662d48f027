/*
 * Converts call metadata between an array of key/value CallMetaData items and a JSON object
 * string, and parses an encoded string into a Gson JsonElement. Arrays are serialized through a
 * Gson JsonObject with lowercased values. Strings are parsed with org.json, then flattened into
 * pairs by pairKeyValues before addFormedMetaDataAsList builds the result list. The public methods
 * catch exceptions, log them and return an empty string, an empty array or null.
 */
package com.norroria.utils

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.norroria.flycall.webrtc.CallLogger
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.models.CallMetaData
import org.json.JSONException
import org.json.JSONObject

object CallMetaDataUtils
{
    private val TAG = CallMetaDataUtils::class.java.simpleName
    // Null or empty input gives "", otherwise a JSON object such as [("Mode","Video")] giving
    // {"Mode":"video"}; a repeated key overwrites the earlier one, so the last value wins.
    fun convertMetaDataArray(inputCallMetaDataArray : Array<CallMetaData>?) : String
    {
        CallLogger.callLog(TAG, " #callflow  convertMetaDataArray inputCallMetaDataArray: \n$inputCallMetaDataArray")
        val callMetaDataJson = JsonObject()
        val callMetaDataOutput = try {
            if(inputCallMetaDataArray!=null && inputCallMetaDataArray.isNotEmpty())
            {
                val callMetaDataList = inputCallMetaDataArray.toList()
                if(callMetaDataList.isNotEmpty())
                {
                    for (data in callMetaDataList)
                    {
                        val key = data.key
                        // Only values are lowercased; keys keep their case, so reading the string
                        // back gives lowercased values.
                        val value = data.value.lowercase()
                        callMetaDataJson.addProperty(key, value)
                    }
                    callMetaDataJson.toString()
                }
                else ""
            }
            else ""
        }
        catch (e: Exception)
        {
            // Any failure while building the object yields "" rather than a partial JSON string.
            e.printStackTrace()
            LogMessage.e(TAG, "Exception while convertMetaDataArray ")
            ""
        }
        CallLogger.callLog(TAG, " #callflow  convertMetaDataArray callMetaDataOutput: \n$callMetaDataOutput")
        return callMetaDataOutput
    }

    // Returns items in the order the parsed object's keys iterate; an empty string or unparseable
    // input gives an empty array.
    fun convertMetaDataStringToArray(inputCallMetaDataString: String): Array<CallMetaData> {
        CallLogger.callLog(TAG, " #callflow  convertMetaDataStringToArray inputCallMetaDataString: $inputCallMetaDataString")
        if (inputCallMetaDataString.isNotEmpty()) {
            try {
                // Strip escape backslashes only when the string is not valid JSON as given
                val inputCallMetaDataStringWithoutQuotes =
                    inputCallMetaDataString.replace("\\", "")
                val callMetaDataJson = try {
                    JSONObject(inputCallMetaDataString)
                } catch (e: JSONException) {
                    // Fallback for escaped input, e.g. {\"a\":\"b\"} fails as given but parses as
                    // {"a":"b"} once every backslash is removed, including any inside values.
                    JSONObject(inputCallMetaDataStringWithoutQuotes)
                }
                val keyValuePairList = ArrayList<Pair<String, String>>()
                val messageMetaDataList = ArrayList<CallMetaData>()
                CallLogger.callLog(TAG, " #callflow  convertMetaDataStringToArray callMetaDataJson: \n$callMetaDataJson")
                pairKeyValues(callMetaDataJson, keyValuePairList)
                addFormedMetaDataAsList(messageMetaDataList, keyValuePairList)
                CallLogger.callLog(TAG, " #callflow  convertMetaDataStringToArray messageMetaDataList: \n$messageMetaDataList")
                return messageMetaDataList.toTypedArray()
            } catch (e: java.lang.Exception) {
                LogMessage.e(TAG, "Exception while convertMetaDataStringToArray ")
                e.printStackTrace()
            }
        }
        return emptyArray()
    }

    // Appends to the caller's list rather than returning a new one, so the list fills as a side
    // effect.
    private fun pairKeyValues(metaDataObject: JSONObject, keyValuePairList: MutableList<Pair<String, String>>) {
        val metaDataKeys = metaDataObject.keys()
        while (metaDataKeys.hasNext()) {
            val key = metaDataKeys.next()
            val value = metaDataObject.getString(key)
            keyValuePairList.add(Pair(key, value))
        }
    }

    private fun addFormedMetaDataAsList(metaDataList: ArrayList<CallMetaData>, keyValuePairList: List<Pair<String, String>>) {
        for (index in keyValuePairList.indices) {
            val key = keyValuePairList[index].first
            val value = keyValuePairList[index].second
            // Inserting at index equals appending only because the list starts empty; pre-filled
            // entries would be pushed after the new ones.
            metaDataList.add(index, CallMetaData(key = key, value = value))
        }
    }

    // Malformed input is caught and gives null instead of throwing.
    fun convertMetaDataStringToElement(encodedMetaData: String): JsonElement? {
        val gson = Gson()
        return try {
            gson.fromJson(encodedMetaData, JsonElement::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            LogMessage.e("CallMeta", "Exception while convertMetaDataStringToElement")
            null
        }
    }
}

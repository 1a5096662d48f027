/*
 * Orders two Message values by msgTime, ascending; any argument that is not a Message throws
 * ClassCastException.
 */
package com.norroria.api

import com.norroria.flydatabase.model.Message
import kotlin.Comparator
import kotlin.comparisons.compareValues

class ChatManagerRetrieveMessageListInlinedSortByClosure<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Message).msgTime, (o2 as Message).msgTime)
    }
}

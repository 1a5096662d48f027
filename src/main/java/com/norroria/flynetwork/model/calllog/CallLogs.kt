/*
 * A call log item as posted and fetched: the same shape as flycommons' CallLogDataItem.
 */
package com.norroria.flynetwork.model.calllog

typealias CallLogs = com.norroria.flycommons.models.CallLogDataItem

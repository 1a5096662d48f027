/*
 * Paging parameters for the recent chat list; the limit defaults to 40.
 */
package com.norroria.models

class RecentChatListParams {
    var limit: Int = 40
}

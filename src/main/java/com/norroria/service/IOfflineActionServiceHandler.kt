/*
 * Callback contract for the results of offline group and broadcast actions, each identified by the
 * affected JID.
 */
package com.norroria.service

internal interface IOfflineActionServiceHandler {

    fun onGroupUpdated(isError: Boolean, jid :String)
    fun onGroupProfileUpdated(jid :String)
    fun onGroupParticipantAdded(isError: Boolean, jid :String)
    fun onBroadcastUpdateResponse(isError: Boolean, jid :String)
    fun onBroadcastDeleteResponse(isError: Boolean, jid :String)
    fun onCreateBroadcastResponse(isError: Boolean, jid :String)
    /**
     * Unlike the other callbacks, this takes no error flag, only the group id.
     */
    fun onGroupCreated(groupId: String)
}

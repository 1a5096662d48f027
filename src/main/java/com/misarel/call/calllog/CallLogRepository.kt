/*
 * The call logs' repository that the call view models share (one in the app's graph).
 */
package com.misarel.call.calllog

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CallLogRepository @Inject constructor()

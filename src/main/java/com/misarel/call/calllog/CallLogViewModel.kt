/*
 * The call history's view model, over the call log repository and the SDK's REST calls.
 */
package com.misarel.call.calllog

import androidx.lifecycle.ViewModel
import com.norroria.flynetwork.ApiCalls
import javax.inject.Inject

class CallLogViewModel @Inject constructor(
    private val callLogRepository: CallLogRepository,
    private val apiCalls: ApiCalls
) : ViewModel()

/*
 * The group call screens' view model, over the call log repository.
 */
package com.misarel.call.groupcall

import androidx.lifecycle.ViewModel
import com.misarel.call.calllog.CallLogRepository
import javax.inject.Inject

class CallViewModel @Inject constructor(private val callLogRepository: CallLogRepository) : ViewModel()

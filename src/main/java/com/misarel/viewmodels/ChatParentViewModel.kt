/*
 * The chat screens' shared view model, over the message repository.
 */
package com.misarel.viewmodels

import androidx.lifecycle.ViewModel
import com.misarel.repository.MessageRepository
import javax.inject.Inject

class ChatParentViewModel @Inject constructor(private val messageRepository: MessageRepository) : ViewModel()

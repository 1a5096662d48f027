/*
 * The view model of a group's mentions.
 */
package com.misarel.viewmodels

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class MentionsViewModel @Inject constructor() : ViewModel()

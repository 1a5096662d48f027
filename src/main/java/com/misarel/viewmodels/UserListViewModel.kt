/*
 * The user list screen's view model.
 */
package com.misarel.viewmodels

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class UserListViewModel @Inject constructor() : ViewModel()

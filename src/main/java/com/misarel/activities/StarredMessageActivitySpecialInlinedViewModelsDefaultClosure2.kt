/*
 * Returns the activity's ViewModelStore on each invoke, reading the property when called, not when
 * constructed.
 */
package com.misarel.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class StarredMessageActivitySpecialInlinedViewModelsDefaultClosure2(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke() = activity.viewModelStore
}

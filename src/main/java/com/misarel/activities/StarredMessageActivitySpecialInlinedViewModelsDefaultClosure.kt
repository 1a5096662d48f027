/*
 * Supplies the activity's default ViewModelProvider.Factory on each invoke, reading the property
 * at call time rather than at construction.
 */
package com.misarel.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class StarredMessageActivitySpecialInlinedViewModelsDefaultClosure(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke() = activity.defaultViewModelProviderFactory
}

/*
 * Failure branch of the user-list load. It posts removeLoader as true and sets fetchingError to
 * true.
 */
package com.misarel.viewmodels

import kotlinx.coroutines.CoroutineScope

internal class ForwardMessageViewModelLoadUserListClosure1x1x2(
    private val viewModel: ForwardMessageViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.removeLoader.postValue(true)
        viewModel.fetchingError.value = true
    }
}

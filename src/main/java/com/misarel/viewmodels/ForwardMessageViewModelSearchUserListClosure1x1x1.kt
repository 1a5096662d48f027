/*
 * Search counterpart of the user-list loader. It posts removeSearchLoader, adds the results to
 * searchList, publishes them through searchUserList, then calls updateSearchLoaderStatus.
 */
package com.misarel.viewmodels

import com.misarel.models.ProfileDetailsShareModel
import kotlinx.coroutines.CoroutineScope

internal class ForwardMessageViewModelSearchUserListClosure1x1x1(
    private val viewModel: ForwardMessageViewModel,
    private val searchListShareModel: List<ProfileDetailsShareModel>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.removeSearchLoader.postValue(true)
        // Results are appended to searchList, not swapped in.
        viewModel.searchList.addAll(searchListShareModel)
        viewModel.searchUserList.value = searchListShareModel
        viewModel.updateSearchLoaderStatus()
    }
}

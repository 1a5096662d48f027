/*
 * Delivers a loaded user list to ForwardMessageViewModel. It posts removeLoader, appends the
 * profiles to shareModelList, publishes them through userList, then calls updateLoaderStatus last.
 */
package com.misarel.viewmodels

import com.misarel.models.ProfileDetailsShareModel
import kotlinx.coroutines.CoroutineScope

internal class ForwardMessageViewModelLoadUserListClosure1x1x1(
    private val viewModel: ForwardMessageViewModel,
    private val profileListShareModel: List<ProfileDetailsShareModel>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.removeLoader.postValue(true)
        viewModel.shareModelList.addAll(profileListShareModel)
        viewModel.userList.value = profileListShareModel
        viewModel.updateLoaderStatus()
    }
}

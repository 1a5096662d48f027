/*
 * The forward message screen's view model: it fetches the registered users, all of them or those whose
 * name holds a search key, and publishes them with the loader and error states.
 */
package com.misarel.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.misarel.getData
import com.misarel.models.ProfileDetailsShareModel
import com.norroria.api.FlyCore
import com.norroria.api.contacts.ProfileDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Results are published through the LiveData fields; the work for the full list and for a search
 * follows the same path but fills separate fields.
 */
class ForwardMessageViewModel @Inject constructor() : ViewModel() {

    val removeLoader = MutableLiveData<Boolean>()
    val removeSearchLoader = MutableLiveData<Boolean>()
    val fetchingError = MutableLiveData<Boolean>()

    /** Whether the end of the list (or of the search results) still shows a loader: false once all came. */
    val addLoader = MutableLiveData<Boolean>()
    val addSearchLoader = MutableLiveData<Boolean>()

    val shareModelList: MutableList<ProfileDetailsShareModel> = mutableListOf()
    val searchList: MutableList<ProfileDetailsShareModel> = mutableListOf()

    val userList = MutableLiveData<List<ProfileDetailsShareModel>>()
    val searchUserList = MutableLiveData<List<ProfileDetailsShareModel>>()

    fun loadUserList() {
        viewModelScope.launch(Dispatchers.IO) {
            // The request starts from an IO coroutine. The callback builds the list there, and the
            // closure that takes it is launched on Dispatchers.Main, where LiveData values may be
            // set directly.
            FlyCore.getRegisteredUsers(true) { isSuccess, _, data ->
                if (isSuccess) {
                    // profilesOf yields an empty list when the data isn't a list, so such a
                    // success still takes the success path, with no users.
                    val profileListShareModel = profilesOf(data).map { ProfileDetailsShareModel(it) }
                    viewModelScope.launch(Dispatchers.Main, block = ForwardMessageViewModelLoadUserListClosure1x1x1(this@ForwardMessageViewModel, profileListShareModel))
                } else {
                    viewModelScope.launch(Dispatchers.Main, block = ForwardMessageViewModelLoadUserListClosure1x1x2(this@ForwardMessageViewModel))
                }
            }
        }
    }

    fun searchUserList(searchKey: String) {
        // Cleared on the caller's thread before the request starts, so old results are gone while
        // the new search runs.
        searchList.clear()
        viewModelScope.launch(Dispatchers.IO) {
            FlyCore.getRegisteredUsers(true) { isSuccess, _, data ->
                if (isSuccess) {
                    // Case-insensitive substring match on the name, with a null name counting as
                    // empty. The key "an" keeps "Canal" and "ANT", and an empty key keeps every
                    // user.
                    val searchListShareModel = profilesOf(data)
                        .filter { it.name.orEmpty().contains(searchKey, ignoreCase = true) }
                        .map { ProfileDetailsShareModel(it) }
                    viewModelScope.launch(Dispatchers.Main, block = ForwardMessageViewModelSearchUserListClosure1x1x1(this@ForwardMessageViewModel, searchListShareModel))
                } else {
                    viewModelScope.launch(Dispatchers.Main, block = ForwardMessageViewModelSearchUserListClosure1x1x2(this@ForwardMessageViewModel))
                }
            }
        }
    }

    /**
     * Sets .value directly, so this must be called on the main thread.
     */
    fun updateLoaderStatus() {
        addLoader.value = false
    }

    /**
     * Same main-thread rule, for the search loader.
     */
    fun updateSearchLoaderStatus() {
        addSearchLoader.value = false
    }

    /**
     * Keeps only the ProfileDetails elements of what getData returns. Anything other than an
     * ArrayList, null included, gives an empty list.
     */
    private fun profilesOf(data: HashMap<String, Any>): List<ProfileDetails> =
        (getData(data) as? ArrayList<*>)?.filterIsInstance<ProfileDetails>().orEmpty()
}

package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback

/**Loads the Success result when create MeetLink
 * @param createMeetLinkCallback the result callback
 * @param createMeetLinkHashMap the result required for callback
 * */
internal class FlyNetworkSdkCreateMeetLinkClosure1x2(
    private val createMeetLinkCallback: FlyCallback,
    private val createMeetLinkHashMap: HashMap<String, Any>
) : () -> Unit {
    override fun invoke() {
        createMeetLinkCallback.flyResponse(true, null, createMeetLinkHashMap)
    }
}

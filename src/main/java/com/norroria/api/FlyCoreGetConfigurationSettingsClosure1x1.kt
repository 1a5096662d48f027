/*
 * Callback that, on success only, passes ChatManager's current available features to its
 * registered listener on the UI thread; failures are ignored.
 */
package com.norroria.api

import com.norroria.flycommons.FlyCallback
import com.norroria.runOnUiThread

internal object FlyCoreGetConfigurationSettingsClosure1x1: FlyCallback {

    override fun flyResponse(
        isSuccess: Boolean,
        throwable: Throwable?,
        data: HashMap<String, Any>
    ) {
        if (isSuccess){ runOnUiThread { ChatManager.getAvailableFeaturesCallback()?.onUpdateAvailableFeatures(ChatManager.getAvailableFeatures()) } }
    }

}

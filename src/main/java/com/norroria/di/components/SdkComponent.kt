/*
 * Builds the SDK's objects when constructed and then hands them out from DIContainer. The init
 * block always runs the database and network setup. It adds the base network and SdkModule setup
 * only when Prefs holds a non-empty base URL; otherwise initializeBaseNetwork can be called later.
 * The getters return whatever DIContainer holds under each class key or name.
 */
package com.norroria.di.components

import android.content.Context
import com.norroria.di.DIContainer
import com.norroria.di.modules.DatabaseModule
import com.norroria.di.modules.SdkModule
import com.norroria.flycommons.Prefs
import com.norroria.flynetwork.ApiCalls
import com.norroria.flynetwork.BackupApiCalls
import com.norroria.flynetwork.di.NetworkModule
import com.norroria.service.OfflineActionServiceHandler
import javax.inject.Named

class SdkComponent(val context: Context) {

    init {
        DatabaseModule().initialize()
        NetworkModule(context).initialize()
        if (Prefs.getString("com.norroria.base_url").isNotEmpty()){
            initializeBaseNetwork()
        }
    }

    /**
     * Network setup runs first because SdkModule reads ApiCalls from DIContainer while it builds
     * its handler.
     */
    fun initializeBaseNetwork() {
        NetworkModule(context).initializeBaseNetworkSdk()
        SdkModule().initialize()
    }

    fun exposeApiCalls(): ApiCalls {
        return DIContainer.getInstance(ApiCalls::class.java)
    }

    @Named("open")
    fun exposeOpenApiCalls(): ApiCalls {
        return DIContainer.getNamedInstance("openApiCalls", ApiCalls::class.java)
    }

    fun exposeBackupApiCalls(): BackupApiCalls{
        return DIContainer.getInstance(BackupApiCalls::class.java)
    }

    fun getOfflineActionServiceHandler(): OfflineActionServiceHandler {
        return DIContainer.getInstance(OfflineActionServiceHandler::class.java)
    }

    /**
     * Empties both DIContainer maps, so the getters here find nothing until the modules are
     * initialized again.
     */
    fun clearDIinstance(){
        DIContainer.resetDIContainer()
    }
}

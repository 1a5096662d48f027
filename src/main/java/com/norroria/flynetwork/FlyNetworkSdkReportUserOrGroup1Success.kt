/*
 * Run later through executeCodeInMainThread, it reports success on the report's own callback with
 * its filled result map.
 */
package com.norroria.flynetwork

internal class FlyNetworkSdkReportUserOrGroup1Success(
    private val reportUserOrGroup1: FlyNetworkSdkReportUserOrGroup1
) : Function0<Unit> {
    override fun invoke() {
            reportUserOrGroup1.flyCallback.flyResponse(true, null, reportUserOrGroup1.reportResultMap)
    }
}

/*
 * A coroutine body that runs DiffUtil.calculateDiff on the given callback and returns the result
 * on whatever dispatcher the caller launches it with.
 */
package com.misarel.viewmodels

import androidx.recyclerview.widget.DiffUtil
import kotlinx.coroutines.CoroutineScope

internal class ContactViewModelGetDiffUtilResultClosure2(
    private val diffUtilCallback: DiffUtil.Callback
) : suspend CoroutineScope.() -> DiffUtil.DiffResult {

    override suspend fun invoke(scope: CoroutineScope): DiffUtil.DiffResult =
        DiffUtil.calculateDiff(diffUtilCallback)
}

/*
 * Wraps DiffUtil.calculateDiff for a callback, with move detection on.
 */
package com.misarel.viewmodels

import androidx.recyclerview.widget.DiffUtil

fun calculateDiffUtilResult(diffUtilCallback: DiffUtil.Callback): DiffUtil.DiffResult {
    return DiffUtil.calculateDiff(diffUtilCallback)
}

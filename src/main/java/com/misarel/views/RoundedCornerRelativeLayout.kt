/*
 * RelativeLayout whose content is clipped to rounded corners.
 */
package com.misarel.views

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.RelativeLayout

class RoundedCornerRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    init {
        // 8 dp converted to pixels once, at construction; on a screen of density 2.0 this gives 16
        // px.
        val radius = 8 * resources.displayMetrics.density
        outlineProvider = object : ViewOutlineProvider() {
            // The rectangle is taken from the layout's current size when the outline is requested.
            override fun getOutline(view: View, outline: Outline) =
                outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
        // Clipping to the outline also cuts the child views at the rounded corners, not only the
        // layout's background.
        clipToOutline = true
    }
}

/*
 * Base of WrapContentLayoutManager: a LinearLayoutManager that measures its items itself, so a
 * RecyclerView can wrap its content. Holds the measured size of one item (width, height).
 */
package com.misarel.views

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class WrapContentLayoutInit(context: Context) : LinearLayoutManager(context) {

    /** true when every item has a known size and items need not be measured */
    var isChildSize = false

    fun initChildDimensions(width: Int, height: Int, vertical: Boolean) {
        if (childDimensions[0] != 0 || childDimensions[1] != 0) return
        if (vertical) childDimensions[0] = width else childDimensions[1] = height
    }

    fun measureCheckChild(isChildSize: Boolean, position: Int, childCount: Int, widthSpec: Int, heightSpec: Int,
                          recycler: RecyclerView.Recycler?) {
        if (!isChildSize && position < childCount) measureChild(recycler, position, widthSpec, heightSpec, childDimensions)
    }

    fun measureChild(recycler: RecyclerView.Recycler?, position: Int, widthSpec: Int, heightSpec: Int, dimensions: IntArray) {
        val child = recycler?.getViewForPosition(position) ?: return
        val params = child.layoutParams as RecyclerView.LayoutParams
        child.measure(
            getChildMeasureSpec(widthSpec, paddingLeft + paddingRight + params.leftMargin + params.rightMargin, params.width, canScrollHorizontally()),
            getChildMeasureSpec(heightSpec, paddingTop + paddingBottom + params.topMargin + params.bottomMargin, params.height, canScrollVertically()))
        dimensions[0] = getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin
        dimensions[1] = getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin
        recycler.recycleView(child)
    }

    /** Sets the measured size from the items' sizes; returns 1 when they exceed the space and the default measure must run. */
    fun setMeasureData(vertical: Boolean, height: Int, heightSize: Int, widthSize: Int, widthExact: Boolean,
                       heightExact: Boolean, width: Int): Int {
        if (vertical && height >= heightSize || !vertical && width >= widthSize) return 1
        setMeasuredDimension(if (widthExact) widthSize else width + paddingLeft + paddingRight,
            if (heightExact) heightSize else height + paddingTop + paddingBottom)
        return 0
    }

    companion object {
        private val childDimensions = IntArray(2)

        fun makeUnspecifiedSpec(): Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

        fun getChildDimensions(): IntArray = childDimensions

        fun getChildDimensionsValue(index: Int): Int = childDimensions[index]

        fun setChildDimensionsValue(index: Int, value: Int) {
            childDimensions[index] = value
        }
    }
}

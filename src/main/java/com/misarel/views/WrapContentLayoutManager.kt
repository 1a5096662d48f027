/*
 * Measures a RecyclerView list so it can wrap its content: unless both specs are EXACTLY, it
 * measures items one at a time, adds up their sizes along the orientation, and takes the
 * cross-axis size from the first item. It stops early once the running total reaches the available
 * size. Child sizes pass through a class-level two-slot store in WrapContentLayoutInit, with slot
 * 0 read as width and slot 1 as height. setOrientation zeroes both slots when the axis changes.
 */
package com.misarel.views

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class WrapContentLayoutManager(context: Context) : WrapContentLayoutInit(context) {

        override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
            val widthMode = View.MeasureSpec.getMode(widthSpec)
            val heightMode = View.MeasureSpec.getMode(heightSpec)
            val widthSize = View.MeasureSpec.getSize(widthSpec)
            val heightSize = View.MeasureSpec.getSize(heightSpec)
            val widthExact = widthMode == View.MeasureSpec.EXACTLY
            val heightExact = heightMode == View.MeasureSpec.EXACTLY
            WrapContentLayoutInit.makeUnspecifiedSpec()
            // With both specs EXACTLY the size is already fixed, so the parent's measurement is
            // used and no items are measured here.
            if (widthExact && heightExact) {
                super.onMeasure(recycler, state, widthSpec, heightSpec)
                return
            } else {
                val vertical = orientation == RecyclerView.VERTICAL;
                initChildDimensions(widthSize, heightSize, vertical)
                recycler?.clear()
            }

            // Only a result of 1 from the measuring pass hands measurement back to the parent
            // implementation.
            val exceed=setMeasureAdapter(state, recycler, widthSpec, heightSpec)
            if(exceed==1){
                super.onMeasure(recycler, state, widthSpec, heightSpec)
            }
        }

        /**
         * Runs items in adapter order, measuring each with a main-axis spec from
         * makeUnspecifiedSpec, then passes the totals and EXACTLY flags to setMeasureData and
         * returns its result.
         */
        private fun setMeasureAdapter(state: RecyclerView.State, recycler: RecyclerView.Recycler?, widthSpec: Int, heightSpec: Int): Int {
            val vertical = orientation == RecyclerView.VERTICAL;
            var height = 0
            var width = 0
            var exceed = 0
            val childCount = state.itemCount
            val itemCount = itemCount
            val widthSize2: Int = WrapContentLayoutInit.makeUnspecifiedSpec()
            val widthSize = View.MeasureSpec.getSize(widthSpec)
            val heightSize = View.MeasureSpec.getSize(heightSpec)

            val widthMode2 = View.MeasureSpec.getMode(widthSpec)
            val heightMode2 = View.MeasureSpec.getMode(heightSpec)
            val widthExact2 = widthMode2 == View.MeasureSpec.EXACTLY
            val heightExact2 = heightMode2 == View.MeasureSpec.EXACTLY

            @Suppress("NAME_SHADOWING") var i = 0
            while (i < itemCount) {
                // Vertical: heights add up and width comes from item 0 only.
                if (vertical) {
                    measureCheckChild(isChildSize,i,childCount,widthSpec,widthSize2,recycler)
                    height += WrapContentLayoutInit.getChildDimensionsValue(1)
                    if (i == 0) {
                        width = WrapContentLayoutInit.getChildDimensionsValue(0)
                    }
                } else {
                // Horizontal: when measureChild is skipped, the last stored slot values are added
                // again.
                if (!isChildSize) {
                    if (i < childCount) {
                        measureChild(recycler, i, widthSize2, heightSpec,
                            WrapContentLayoutInit.getChildDimensions())
                    }
                }
                width += WrapContentLayoutInit.getChildDimensionsValue(0)
                if (i == 0) {
                    height = WrapContentLayoutInit.getChildDimensionsValue(1)
                }
                }
                // With heightSize 300 and 100px rows, height reaches 300 at i = 2 and the loop
                // breaks, so three items are measured.
                if (width >= widthSize || height >= heightSize) {
                    break;
                }
                i++
            }
            exceed = setMeasureData(vertical,height,heightSize,widthSize,widthExact2,heightExact2,width)
            return exceed
        }


        override fun setOrientation(orientation: Int) {
            if (this.orientation != orientation) {
                // Only an actual axis change clears the slots, so old widths are not carried over
                // as heights or the reverse.
                WrapContentLayoutInit.setChildDimensionsValue(0, 0)
                WrapContentLayoutInit.setChildDimensionsValue(1, 0)
            }
            super.setOrientation(orientation)
        }

}

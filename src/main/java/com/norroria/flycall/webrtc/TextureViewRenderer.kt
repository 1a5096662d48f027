/*
 * TextureView that the call screens lay out for local and remote video.
 */
package com.norroria.flycall.webrtc

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

open class TextureViewRenderer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextureView(context, attrs)

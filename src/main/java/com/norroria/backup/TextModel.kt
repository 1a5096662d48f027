package com.norroria.backup

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TextModel(var text: String) : Parcelable

package com.norroria.api.models

import android.net.Uri
import com.norroria.emptyStringFE

/**
 * This class defines the properties of ChatDataModel
 *
 * @property subject : File name of attachment
 * @property messageContent : Message content of chat
 * @property mediaAttachmentsUri : Array list of [Uri] which loads image and video as attachment
 *
 */
data class ChatDataModel(
    var subject: String = emptyStringFE(),
    var messageContent: String = emptyStringFE(),
    var mediaAttachmentsUri: ArrayList<Uri> = ArrayList()//Images/Videos shared as picked chat data model
)

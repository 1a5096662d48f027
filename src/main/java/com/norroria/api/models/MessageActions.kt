package com.norroria.api.models

/**
 * This class defines the properties of MessageActions
 *
 * @property canBeCopied : Property to make message copy is possible or not
 * @property canBeForwarded : Property to make message forward is possible or not
 * @property canBeShared : Property to make message share is possible or not
 * @property canBeFavourite : Property to make message favourite is possible or not
 * @property canBeUnFavourite : Property to make message unfavourite is possible or not
 * @property canBeReplied : Property to make message reply is possible or not
 * @property canShowMessageInfo : Property to show message info is possible or not
 * @property canShowMessageReport : Property to show message report is possible or not
 *
 */
data class MessageActions(
    var canBeCopied: Boolean = false,
    var canBeForwarded: Boolean = false,
    var canBeShared: Boolean = false,
    var canBeFavourite: Boolean = false,
    var canBeUnFavourite: Boolean = false,
    var canBeReplied: Boolean = false,
    var canShowMessageInfo: Boolean = false,
    var canShowMessageReport: Boolean = false
)

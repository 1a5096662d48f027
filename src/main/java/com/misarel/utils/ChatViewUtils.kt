/*
 * The chat screens' view helpers (one in the app's graph, from UtilityModule).
 */
package com.misarel.utils

class ChatViewUtils

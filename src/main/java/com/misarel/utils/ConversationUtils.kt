/*
 * The conversation helpers UtilityModule provides.
 */
package com.misarel.utils

class ConversationUtils

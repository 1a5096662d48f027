/*
 * The edit message screen.
 */
package com.misarel.activities

import com.misarel.activities.parent.EditChatParent

class EditMessageActivity : EditChatParent()

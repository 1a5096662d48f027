/*
 * The chat tags screen.
 */
package com.misarel.chatTag.activities

import com.misarel.activities.BaseActivity

class ChatTagActivity : BaseActivity()

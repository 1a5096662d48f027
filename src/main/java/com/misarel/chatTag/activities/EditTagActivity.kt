/*
 * The edit chat tag screen.
 */
package com.misarel.chatTag.activities

import com.misarel.activities.BaseActivity

class EditTagActivity : BaseActivity()

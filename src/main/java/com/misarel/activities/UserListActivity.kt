/*
 * The user list screen.
 */
package com.misarel.activities

class UserListActivity : BaseActivity()

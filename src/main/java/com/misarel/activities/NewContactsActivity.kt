/*
 * The new contacts screen.
 */
package com.misarel.activities

class NewContactsActivity : BaseActivity()

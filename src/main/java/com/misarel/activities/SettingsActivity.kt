/*
 * The settings screen.
 */
package com.misarel.activities

class SettingsActivity : BaseActivity()

/*
 * The forward message screen.
 */
package com.misarel.activities

class ForwardMessageActivity : BaseActivity()

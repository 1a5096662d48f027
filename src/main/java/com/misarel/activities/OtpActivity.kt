/*
 * The login (OTP) screen.
 */
package com.misarel.activities

class OtpActivity : BaseActivity()

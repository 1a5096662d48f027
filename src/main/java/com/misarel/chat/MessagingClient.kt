/*
 * The app's messaging client, built from the application (one in the app's graph).
 */
package com.misarel.chat

import android.app.Application

class MessagingClient(val application: Application)

/*
 * The push messaging helpers the Firebase messaging service is given (one in the app's graph).
 */
package com.misarel.utils

class FirebaseUtils

/*
 * The SDK's typed access to its settings, kept in SharedPreferenceManager's encrypted preferences.
 */
package com.norroria.flycommons

object Prefs {

    private val preferences: SharedPreferenceManager
        get() = SharedPreferenceManager.instance

    @JvmStatic
    fun save(key: String, value: String?) = preferences.storeString(key, value)

    @JvmStatic
    fun save(key: String, value: Boolean) = preferences.storeBoolean(key, value)

    @JvmStatic
    fun save(key: String, value: Int) = preferences.storeInt(key, value)

    @JvmStatic
    fun getString(key: String): String = preferences.getString(key)

    @JvmStatic
    fun getBoolean(key: String): Boolean = preferences.getBoolean(key)

    @JvmStatic
    fun getInt(key: String): Int = preferences.getInt(key)

    /** The logged-in user's JID. */
    @JvmStatic
    fun getUserJID(): String = preferences.getCurrentUserJid()

    /** The JID of the server's admin user, as the config API gave it. */
    @JvmStatic
    fun getAdminUserJID(): String = preferences.getString(SharedPreferenceManager.ADMIN_USER)
}

/*
 * Each call returns a new, empty ArrayList of Triple<String, String, Boolean> entries.
 */
package com.misarel.viewmodels

import kotlin.Triple

import java.util.ArrayList

internal object DashboardViewModelTypingAndGoneStatusClosure2 :
    () -> ArrayList<Triple<String, String, Boolean>> {
    override fun invoke(): ArrayList<Triple<String, String, Boolean>> =
        arrayListOf()
}

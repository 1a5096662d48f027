/*
 * Each call returns a new, empty ArrayList of String values.
 */
package com.misarel.viewmodels

import java.util.ArrayList

internal object DashboardViewModelSelectedCallLogsClosure2 :
    () -> ArrayList<String> {
    override fun invoke(): ArrayList<String> =
        arrayListOf()
}

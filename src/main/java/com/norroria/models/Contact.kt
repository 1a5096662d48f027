/*
 * One number of a device contact in the pick contact list (PickContactAdapter): the number and whether it is
 * picked (1) or not (0).
 */
package com.norroria.models

class Contact(var contactNos: String? = null, var selected: Int = 0)

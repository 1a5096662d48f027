/*
 * Keeps the generic type List<Contact> so Gson can build a contact list.
 */
package com.norroria.xmpp

import com.google.gson.reflect.TypeToken
import com.norroria.flycommons.models.Contact

class XMPPControllerGetRosterListTypeClosure1x1 : TypeToken<List<Contact>>()

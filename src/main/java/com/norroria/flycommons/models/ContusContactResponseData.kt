/*
 * Answer of contacts/mail (ApiCalls.getContusEmailContacts); no caller reads its fields.
 */
package com.norroria.flycommons.models

class ContusContactResponseData

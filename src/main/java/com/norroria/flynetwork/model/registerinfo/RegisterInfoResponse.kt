/*
 * Answer of register/info; no caller reads its fields.
 */
package com.norroria.flynetwork.model.registerinfo

class RegisterInfoResponse

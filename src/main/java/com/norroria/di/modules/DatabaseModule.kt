/*
 * Database setup step called by SdkComponent; its initialize has an empty body.
 */
package com.norroria.di.modules

class DatabaseModule {
    fun initialize() {
    }
}

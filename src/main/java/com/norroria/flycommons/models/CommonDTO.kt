/*
 * Bundles a string-keyed map of values of any type with a FlyCallback.
 */
package com.norroria.flycommons.models

import com.norroria.flycommons.FlyCallback

data class CommonDTO(val data: HashMap<String, Any>, val flyCallback: FlyCallback)

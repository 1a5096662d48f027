/*
 * Four compression levels whose lowercase names are exactly the strings name() returns.
 */
package com.norroria.flycommons

enum class MediaCompressQuality{
    low, medium, high, uncompressed
}

/*
 * Unchecked exception whose message is always the fixed text "upload cancelled".
 */
package com.norroria.media

class ConversionCanceledException : RuntimeException("upload cancelled")

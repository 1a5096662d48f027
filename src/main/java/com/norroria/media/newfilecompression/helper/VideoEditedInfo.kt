/*
 * State of a video conversion shared with its controller; canceled stops the conversion.
 */
package com.norroria.media.newfilecompression.helper

class VideoEditedInfo {
    @Volatile
    var canceled = false
}

/*
 * Serializable description of a message's media attachment: remote URL and type, caption,
 * thumbnail, size, duration, local path, and separate Android and web dimensions.
 */
package com.norroria.models

import java.io.Serializable

class MediaBody : Serializable{
    var file_url:String? = null
    var file_type:String? = null
    var caption:String? = null
    var thumb_image:String? = null
    var file_size:Long? = null
    var duration:Long? = null
    var audioType: String? = null
    var local_path:String? = null
    var androidHeight:Int? = null
    var androidWidth:Int? = null
    var webHeight:Int? = null
    var webWidth:Int? = null
    var fileName:String? = null
    /**
     * The only non-nullable field here; it defaults to false.
     */
    var isLargeFile: Boolean = false
    var file_key:String? = null
}

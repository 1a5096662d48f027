/*
 * Forward reply with a numeric status, a string-to-string data map, and a message.
 */
package com.norroria.flynetwork.model.forward

data class ForwardResponse(val status:Long,val data:HashMap<String,String>,val message:String)

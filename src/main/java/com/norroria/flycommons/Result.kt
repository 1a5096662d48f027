/*
 * The outcome of a job reported through LiveData: Success with its value, or Error with its cause.
 */
package com.norroria.flycommons

sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
}

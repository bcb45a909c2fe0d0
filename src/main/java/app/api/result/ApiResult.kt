/*
 * An API call ends as a value, an error with optional HTTP code and message, or a network failure.
 */
package app.api.result

sealed class ApiResult<out T> {
    data class Success<out T>(val value: T) : ApiResult<T>()
    data class GenericError(val code: Int? = null, val error: String? = null) : ApiResult<Nothing>()
    object NetworkError : ApiResult<Nothing>()
}

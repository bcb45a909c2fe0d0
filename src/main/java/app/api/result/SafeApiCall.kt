package app.api.result

import retrofit2.HttpException
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

suspend fun <T> safeApiCall(block: suspend () -> T): ApiResult<T> {
    try {
        // Any Throwable from the block is turned into a result here instead of propagating,
        // except cancellation, which still stops the calling coroutine.
        return ApiResult.Success(block.invoke())
    } catch (throwable: Throwable) {
        return when (throwable) {
            is CancellationException -> throw throwable
            is IOException -> ApiResult.NetworkError
            is HttpException -> {
                // Reading the raw status message may throw; that only drops the message, and the
                // error result still carries the code.
                val statusMessage = try {
                    throwable.response()?.raw()?.message
                } catch (e: Exception) {
                    null
                }

                ApiResult.GenericError(code = throwable.code(), statusMessage)
            }
            else -> ApiResult.GenericError(null, null)
        }
    }
}

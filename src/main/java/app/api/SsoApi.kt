package app.api

import com.cyletra.uxi.models.customers.Customer
import com.cyletra.uxi.models.sso.EmailSsoResponse
import com.cyletra.uxi.models.users.User
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

/**
 * The backend's account calls: the sign-on connection for an email (asked before sign-in, so
 * without a token), the signed-in user and that user's customers.
 */
interface SsoApi {
    @GET("sso/{email}")
    suspend fun getEmailSso(@Path("email") email: String): EmailSsoResponse

    @GET("users/{uid}")
    suspend fun getUser(@Header("Authorization") authorization: String, @Path("uid") uid: String): User

    @GET("customers")
    suspend fun getCustomers(@Header("Authorization") authorization: String): List<Customer>
}

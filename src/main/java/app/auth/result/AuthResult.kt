package app.auth.result

/**
 * The credentials a sign-in returns: the Auth0 SDK's own Credentials under the name the login
 * callbacks use.
 */
typealias AuthResult = com.auth0.android.result.Credentials

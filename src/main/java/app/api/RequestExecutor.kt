/*
 * Sends requests to the client's API path, attaching the client's stored token when authRequired
 * or tokenRefreshEnabled is set. Each verb helper sets the HTTP method and hands off to
 * executeRequest, which builds the address, reads the token under the client's mutex, sends, and
 * on a 401 retries once with a newer or refreshed token. The flags are read fresh on every call.
 * send runs the ktor statement and rewraps IOException as ApiIoException.
 */
package app.api

import api.auth.Token
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.util.reflect.typeInfo
import kotlinx.coroutines.cancel
import java.io.IOException
import kotlinx.coroutines.sync.withLock

class RequestExecutor(private val client: ApiClient) {
    /**
     * When true, a missing token fails the call before sending, and a 401 may trigger the single
     * retry.
     */
    var authRequired = false

    var tokenRefreshEnabled = false

    private var active = true

    /**
     * When false, a 401 is returned as is, without refresh or retry.
     */
    var validateToken = true

    suspend fun get(url: String, request: HttpRequestBuilder): HttpResponse {
        request.method = HttpMethod.Get
        return executeRequest(url, request)
    }

    suspend fun post(url: String, request: HttpRequestBuilder): HttpResponse {
        request.method = HttpMethod.Post
        return executeRequest(url, request)
    }

    suspend fun post(url: String, block: HttpRequestBuilder.() -> Unit) = post(url, HttpRequestBuilder().apply(block))

    suspend fun put(url: String, request: HttpRequestBuilder): HttpResponse {
        request.method = HttpMethod.Put
        return executeRequest(url, request)
    }

    suspend fun put(url: String, block: HttpRequestBuilder.() -> Unit) = put(url, HttpRequestBuilder().apply(block))

    suspend fun delete(url: String, request: HttpRequestBuilder): HttpResponse {
        request.method = HttpMethod.Delete
        return executeRequest(url, request)
    }

    // Sign-up and password-reset requests: sent as POST, so a body goes along.
    suspend fun execute(url: String, request: HttpRequestBuilder) = post(url, request)

    suspend fun dispatch(url: String, request: HttpRequestBuilder) = post(url, request)

    suspend fun executeRequest(path: String, request: HttpRequestBuilder): HttpResponse {
        // The path loses leading and trailing slashes and is joined with no separator, so
        // "/users/" becomes "users" right after apiPrefix.
        val address = client.endpoint + client.apiPrefix + path.trim('/')
        request.url(address)

        // Reading under the mutex keeps this from seeing the token while another call is swapping
        // it.
        var token: Token? = if (authRequired || tokenRefreshEnabled) {
            client.mutex.withLock {
                client.state
            }
        } else {
            null
        }

        if (authRequired && token == null) {
            throw ApiSessionException("Missing token")
        }

        // With only tokenRefreshEnabled, a null token just means the request goes out
        // unauthenticated.
        if (authRequired || tokenRefreshEnabled) {
            token?.applyTo(request)
        }
        var response = send<HttpResponse>(request)

        // Only a 401 Unauthorized response to an authenticated, validating request goes on to the
        // retry.
        if (!authRequired || !validateToken || response.status != HttpStatusCode.Unauthorized) {
            return response
        }

        // Rejected token: take the one stored meanwhile, or refresh it, then retry once
        client.mutex.withLock {
            // A stored token that differs from the one sent means another call already refreshed,
            // so it is reused rather than refreshed again.
            token = if (token != client.state) {
                client.state ?: throw ApiSessionException("Missing token")
            } else {
                try {
                    val refreshed = client.refreshToken()
                    client.withToken(refreshed)
                    refreshed
                } catch (e: Throwable) {
                    // Refresh failed: hand back the rejected response
                    return response
                }
            }
        }

        // Both branches above assign or leave the method, so token is set here; a second 401 is
        // returned unchanged.
        token!!.applyTo(request)
        response = send(request)
        return response
    }

    /**
     * Reified T picks the result: an unexecuted statement, the raw response, or a decoded body.
     */
    private suspend inline fun <reified T> send(request: HttpRequestBuilder): T {
        return try {
            val raw = HttpStatement(request, client.httpClient)
            when (T::class) {
                HttpStatement::class -> raw as T
                HttpResponse::class -> raw.execute() as T
                else -> {
                    val response = raw.execute()
                    try {
                        val call = response.call
                        // typeInfo keeps T's generic arguments, which T::class alone loses.
                        call.receive(typeInfo<T>()) as T
                    } finally {
                        // Cancelling releases the response once the body is read or decoding
                        // throws.
                        response.cancel()
                    }
                }
            }
        } catch (e: IOException) {
            throw ApiIoException("Failed to establish connection", e)
        }
    }
}

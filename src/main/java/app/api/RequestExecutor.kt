package app.api

import api.auth.Token
import e.a.a.d.i_2
import e.a.a.g.c_2
import e.a.a.g.e_2
import e.a.a.h.g_2
import e.a.b.t
import e.a.b.v
import java.io.IOException
import java.lang.reflect.ParameterizedType
import kotlin.reflect.typeOf
import kotlinx.coroutines.sync.withLock

class RequestExecutor(private val client: ApiClient) {
    var authRequired = false

    var tokenRefreshEnabled = false

    private var active = true

    var validateToken = true

    suspend fun get(path: String, request: c_2): e.a.a.h.c_2 {
        request.k(t.i.a())
        return executeRequest(path, request)
    }

    suspend fun post(path: String, request: c_2): e.a.a.h.c_2 {
        request.k(t.i.b())
        return executeRequest(path, request)
    }

    suspend fun put(path: String, request: c_2): e.a.a.h.c_2 {
        request.k(t.i.d())
        return executeRequest(path, request)
    }

    suspend fun delete(path: String, request: c_2): e.a.a.h.c_2 {
        request.k(t.i.e())
        return executeRequest(path, request)
    }

    suspend fun executeRequest(path: String, request: c_2): e.a.a.h.c_2 {
        // Slashes are trimmed from both ends, so "/users/" becomes "users" and the prefix must
        // carry its own separator.
        val address = client.endpoint + client.apiPrefix + path.trim('/')
        e_2.b(request, address)

        var token: Token? = if (authRequired || tokenRefreshEnabled) {
            client.mutex.withLock {
                client.state
            }
        } else {
            null
        }

        // With only tokenRefreshEnabled set, the request is sent without a token.
        if (authRequired && token == null) {
            throw ApiSessionException("Missing token")
        }

        if (authRequired || tokenRefreshEnabled) {
            token?.applyTo(request)
        }
        var response = send<e.a.a.h.c_2>(request)

        // Only a response whose status matches v.c0.T() on an authenticated, validating request
        // goes on to the retry.
        if (!authRequired || !validateToken || response.f() != v.c0.T()) {
            return response
        }

        // Rejected token: take the one stored meanwhile, or refresh it, then retry once
        client.mutex.withLock {
            // A token that differs from the stored one means another caller replaced it while this
            // request ran, so reuse it instead of refreshing again.
            token = if (token != client.state) {
                client.state ?: throw ApiSessionException("Missing token")
            } else {
                try {
                    val refreshed = client.refreshToken()
                    client.saveToken(refreshed)
                    refreshed
                } catch (e: Throwable) {
                    // Refresh failed: hand back the rejected response
                    return response
                }
            }
        }

        // Non-null here, because every branch above sets a token, throws or returns.
        token!!.applyTo(request)
        response = send(request)
        return response
    }

    private suspend inline fun <reified T> send(request: c_2): T {
        return try {
            val raw = g_2(request, client.httpClient)
            when (T::class) {
                g_2::class -> raw as T
                e.a.a.h.c_2::class -> raw.c() as T
                else -> {
                    val response = raw.e()
                    try {
                        val call = response.b()
                        // The anonymous subclass keeps T's generic arguments, which T::class alone
                        // loses.
                        val superType = object : i_2<T>() {}.javaClass.genericSuperclass!!
                        val type = (superType as ParameterizedType).actualTypeArguments.first()!!
                        call.h(e.a.a.d.j_2(T::class, type, typeOf<T>())) as T
                    } finally {
                        // Closes the response even when decoding throws.
                        e.a.a.h.e_2.a(response)
                    }
                }
            }
        } catch (e: IOException) {
            throw ApiIoException("Failed to establish connection", e)
        }
    }
}

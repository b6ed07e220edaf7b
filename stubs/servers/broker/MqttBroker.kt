// Stand-in for the mower cloud's MQTT broker (the AWS IoT endpoint that the app reaches through the
// AWS IoT Device SDK): the real Moquette broker, in-process, MQTT over TLS only, with client
// certificates from the stand-in CA required. The SDK connects to "ssl://<endpoint>:<port>", with
// port 8883 unless the client sets another, so the broker listens on [host]:[port] (8883 by default).
package stubs.servers.broker

import io.moquette.broker.ISslContextCreator
import io.moquette.broker.Server
import io.moquette.broker.config.MemoryConfig
import io.moquette.interception.AbstractInterceptHandler
import io.moquette.interception.messages.InterceptPublishMessage
import io.netty.handler.ssl.ClientAuth
import io.netty.handler.ssl.SslContextBuilder
import io.netty.handler.ssl.SslProvider
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Properties

class MqttBroker(
    private val ca: CertificateAuthority,
    val host: String,
    private val port: Int,
    /** Called with the topic and text of every message that a client publishes. */
    private val onPublish: (topic: String, payload: String) -> Unit = { _, _ -> },
) : AutoCloseable {
    private val server = Server()

    /** The TLS port; a setting of 0 takes a free one (Moquette's own port reading races its bind). */
    val sslPort: Int = if (port != 0) port else ServerSocket(0, 1, InetAddress.getByName(host)).use { it.localPort }

    fun start(): MqttBroker {
        val identity = ca.issue(host, listOf(host, "localhost", "127.0.0.1"))
        val ssl = ISslContextCreator {
            SslContextBuilder.forServer(identity.key, identity.certificate, ca.certificate)
                .trustManager(ca.certificate)
                .clientAuth(ClientAuth.REQUIRE)
                .sslProvider(SslProvider.JDK)
                .build()
        }
        val config = Properties().apply {
            setProperty("host", host)
            setProperty("port", "disabled")
            setProperty("ssl_port", sslPort.toString())
            setProperty("need_client_auth", "true")
            // Clients prove who they are with their certificate; the SDK's user name is metrics only
            setProperty("allow_anonymous", "true")
            setProperty("persistence_enabled", "false")
            setProperty("telemetry_enabled", "false")
        }
        val interceptor = object : AbstractInterceptHandler() {
            override fun getID() = "stand-in-cloud"
            override fun onSessionLoopError(error: Throwable) {}
            override fun onPublish(message: InterceptPublishMessage) {
                try {
                    runCatching { onPublish(message.topicName, message.payload.toString(Charsets.UTF_8)) }
                } finally {
                    message.payload.release()
                }
            }
        }
        server.startServer(MemoryConfig(config), listOf(interceptor), ssl, null, null)
        return this
    }

    override fun close() = server.stopServer()
}

// Starts the stand-ins for the app's outside world on this machine: the mower cloud REST server
// (cloud/), the MQTT broker with its certificate authority (broker/) and mower devices (mower/).
// `main` runs them until stopped, with one user who owns one mower; tests use the class itself.
// Settings (system property, or the environment variable in capitals with '_' for '.'):
//   standins.host          loopback name the servers bind to and hand out    (localhost)
//   standins.cloud.port    REST server port, 0 = any free port               (0)
//   standins.cloud.prefix  API prefix of the REST paths                       (/api/v2/)
//   standins.client.id     OAuth client id that oauth/token accepts           (1)
//   standins.client.secret OAuth client secret that oauth/token accepts       (stand-in-secret)
//   standins.token.lifetime access token lifetime in seconds                  (3600)
//   standins.mqtt.port     MQTT over TLS port, 0 = any free port              (8883, the SDK's)
//   standins.truststore    where to write the CA trust store (PKCS12)         (a new temporary file)
//   standins.user.email / standins.user.password / standins.mower.serial     (main's seed data)
// start() sets javax.net.ssl.trustStore to the trust store file (see start()).
package stubs.servers

import java.nio.file.Files
import java.nio.file.Path
import java.security.Security
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import stubs.servers.broker.CertificateAuthority
import stubs.servers.broker.MqttBroker
import stubs.servers.cloud.CloudServer
import stubs.servers.cloud.User
import stubs.servers.mower.MowerDevice

class StandIns(
    val host: String = setting("standins.host", "localhost"),
    private val cloudPort: Int = setting("standins.cloud.port", "0").toInt(),
    private val mqttPort: Int = setting("standins.mqtt.port", "8883").toInt(),
) : AutoCloseable {
    val ca = sharedCa
    lateinit var cloud: CloudServer
        private set
    lateinit var broker: MqttBroker
        private set
    /** The CA as a PKCS12 trust store without a password, for javax.net.ssl.trustStore. */
    val trustStore: Path get() = sharedTrustStore
    /** Running mower devices by serial number. */
    val mowers = ConcurrentHashMap<String, MowerDevice>()

    /** The app's endpoint setting ("http://localhost:PORT"); the API prefix is [CloudServer.prefix]. */
    val apiEndpoint: String get() = cloud.endpoint

    /** The MQTT endpoint string that users' data names: the SDK makes it "ssl://<it>:8883". */
    val mqttEndpoint: String get() = host

    /**
     * Starts the servers. First it points this JVM's javax.net.ssl.trustStore at the CA, so that the
     * app's MQTT client trusts the broker: under Robolectric, Conscrypt keeps the default trust
     * manager of the first TLS set-up in the JVM (the broker's start makes one), so this comes first.
     */
    fun start(): StandIns {
        System.setProperty("javax.net.ssl.trustStore", trustStore.toString())
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        // When an earlier test made that first set-up, Conscrypt forgets its trust manager here and
        // makes the next one from the CA
        if (Security.getProvider("Conscrypt") != null) runCatching {
            Class.forName("org.conscrypt.SSLParametersImpl").getDeclaredField("defaultX509TrustManager")
                .apply { isAccessible = true }.set(null, null)
        }
        cloud = CloudServer(
            ca, host, cloudPort,
            prefix = setting("standins.cloud.prefix", "/api/v2/"),
            clientId = setting("standins.client.id", "1").toInt(),
            clientSecret = setting("standins.client.secret", "stand-in-secret"),
            tokenLifetime = Duration.ofSeconds(setting("standins.token.lifetime", "3600").toLong()),
            mqttEndpoint = host,
        ).start()
        cloud.onFirmwareUpgrade = { mower, firmware -> mowers[mower.serialNumber]?.firmware = firmware.version }
        broker = MqttBroker(ca, host, mqttPort) { topic, text -> cloud.recordStatus(topic, text) }.start()
        return this
    }

    fun addUser(email: String, password: String, name: String = "Test", surname: String = "User"): User =
        cloud.addUser(email, password, name, surname)

    /**
     * A mower in the cloud's catalogue (paired to [owner] when given) and its device on the broker.
     * Mowers given the same [commandIn]/[commandOut] share those topics.
     */
    fun addMower(
        serialNumber: String, owner: User? = null, productId: Int = 1,
        macAddress: String = macFor(serialNumber),
        commandIn: String = "mowers/$serialNumber/commandIn",
        commandOut: String = "mowers/$serialNumber/commandOut",
    ): MowerDevice {
        cloud.addMower(serialNumber, macAddress, productId, owner, commandIn, commandOut)
        val device = MowerDevice(serialNumber, macAddress, commandIn, commandOut).connect(ca, host, broker.sslPort)
        mowers[serialNumber] = device
        // Its first status reaches the cloud through the broker, as later ones do
        device.publishStatus()
        return device
    }

    override fun close() {
        mowers.values.forEach { it.close() }
        if (::cloud.isInitialized) cloud.close()
        if (::broker.isInitialized) broker.close()
    }

    companion object {
        /** One CA for the JVM, so that every broker started in it chains to the trusted CA. */
        val sharedCa by lazy { CertificateAuthority() }
        private val sharedTrustStore by lazy {
            val file = System.getProperty("standins.truststore") ?: System.getenv("STANDINS_TRUSTSTORE")
            sharedCa.writeTrustStore(file?.let { Path.of(it) }
                ?: Files.createTempFile("standins-ca", ".p12").also { it.toFile().deleteOnExit() })
        }

        fun setting(name: String, default: String): String =
            System.getProperty(name) ?: System.getenv(name.uppercase().replace('.', '_')) ?: default

        fun macFor(serialNumber: String): String =
            "%012X".format(0x020000000000L or (serialNumber.hashCode().toLong() and 0xFFFFFFFFL))
                .chunked(2).joinToString(":")

        @JvmStatic
        fun main(args: Array<String>) {
            val standIns = StandIns().start()
            Runtime.getRuntime().addShutdownHook(Thread { standIns.close() })
            val email = setting("standins.user.email", "user@example.com")
            val password = setting("standins.user.password", "password1")
            val user = standIns.addUser(email, password)
            val mower = standIns.addMower(setting("standins.mower.serial", "SN0000000001"), user)
            val cloud = standIns.cloud
            println(
                """
                |Stand-ins running (Ctrl-C stops them):
                |  cloud REST server  ${cloud.endpoint}${cloud.prefix}  (OAuth client ${cloud.clientId} / ${cloud.clientSecret})
                |  MQTT broker        ssl://${standIns.host}:${standIns.broker.sslPort}  (endpoint "${standIns.mqttEndpoint}", client certificate required)
                |  CA trust store     -Djavax.net.ssl.trustStore=${standIns.trustStore}
                |  user               $email / $password
                |  mower              ${mower.serialNumber}  commands on ${mower.commandTopic}, status on ${mower.replyTopic}
                """.trimMargin()
            )
            Thread.currentThread().join()
        }
    }
}

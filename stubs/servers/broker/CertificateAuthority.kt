// Stand-in for the mower cloud's certificate authority: the CA that signs the MQTT broker's server
// certificate, the PKCS12 client certificates that `users/certificate` hands out, and the mower
// devices' certificates. Keys and certificates live in memory; only the trust store is a file.
package stubs.servers.broker

import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.net.InetAddress
import java.nio.file.Files
import java.nio.file.Path
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.Date
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.BasicConstraints
import org.bouncycastle.asn1.x509.ExtendedKeyUsage
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.GeneralName
import org.bouncycastle.asn1.x509.GeneralNames
import org.bouncycastle.asn1.x509.KeyPurposeId
import org.bouncycastle.asn1.x509.KeyUsage
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder

class CertificateAuthority {
    private val random = SecureRandom()
    private val caKeys = newKeys()
    val certificate: X509Certificate = sign("CN=Stand-in CA", caKeys, ca = true, serverNames = emptyList())

    class Issued(val key: PrivateKey, val certificate: X509Certificate)

    /** A client certificate; with [serverNames], a TLS server certificate for those host names. */
    fun issue(commonName: String, serverNames: List<String> = emptyList()): Issued {
        val keys = newKeys()
        return Issued(keys.private, sign("CN=$commonName", keys, ca = false, serverNames = serverNames))
    }

    /** Key store with the key and its chain, stored under [password] (empty for the app's client). */
    fun keyStore(issued: Issued, password: CharArray = CharArray(0)): KeyStore =
        KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setKeyEntry("client", issued.key, password, arrayOf(issued.certificate, certificate))
        }

    fun pkcs12(issued: Issued, password: CharArray = CharArray(0)): ByteArray =
        ByteArrayOutputStream().also { keyStore(issued, password).store(it, password) }.toByteArray()

    fun trustStore(): KeyStore = KeyStore.getInstance("PKCS12").apply {
        load(null, null)
        setCertificateEntry("stand-in-ca", certificate)
    }

    /** Writes the CA as a PKCS12 trust store without a password (javax.net.ssl.trustStore). */
    fun writeTrustStore(file: Path): Path {
        Files.createDirectories(file.toAbsolutePath().parent)
        Files.newOutputStream(file).use { trustStore().store(it, null) }
        return file
    }

    /** TLS context that presents [issued] and trusts only this CA. */
    fun sslContext(issued: Issued): SSLContext {
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(keyStore(issued), CharArray(0)) }
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(trustStore()) }
        return SSLContext.getInstance("TLS").apply { init(keys.keyManagers, trust.trustManagers, null) }
    }

    private fun newKeys(): KeyPair = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()

    private fun sign(subject: String, keys: KeyPair, ca: Boolean, serverNames: List<String>): X509Certificate {
        val now = System.currentTimeMillis()
        val issuer = if (ca) subject else certificate.subjectX500Principal.name
        val builder = JcaX509v3CertificateBuilder(
            X500Name(issuer), BigInteger(64, random), Date(now - 3_600_000), Date(now + 365L * 86_400_000),
            X500Name(subject), keys.public,
        )
        builder.addExtension(Extension.basicConstraints, true, BasicConstraints(ca))
        if (ca) {
            builder.addExtension(Extension.keyUsage, true, KeyUsage(KeyUsage.keyCertSign or KeyUsage.cRLSign))
        } else {
            builder.addExtension(Extension.keyUsage, true, KeyUsage(KeyUsage.digitalSignature))
            val purpose = if (serverNames.isEmpty()) KeyPurposeId.id_kp_clientAuth else KeyPurposeId.id_kp_serverAuth
            builder.addExtension(Extension.extendedKeyUsage, false, ExtendedKeyUsage(purpose))
        }
        if (serverNames.isNotEmpty()) {
            val names = serverNames.distinct().map {
                if (it.isIpLiteral()) GeneralName(GeneralName.iPAddress, it) else GeneralName(GeneralName.dNSName, it)
            }
            builder.addExtension(Extension.subjectAlternativeName, false, GeneralNames(names.toTypedArray()))
        }
        val signer = JcaContentSignerBuilder("SHA256withECDSA").build(if (ca) keys.private else caKeys.private)
        return JcaX509CertificateConverter().getCertificate(builder.build(signer))
    }

    private fun String.isIpLiteral() =
        matches(Regex("[0-9.]+")) || contains(':') && runCatching { InetAddress.getByName(this) }.isSuccess
}

/*
 * Reads one reply through the socket reader within a time limit, parses its bytes into the result
 * string, and closes the socket once the read ends. Socket, security and I/O failures are wrapped
 * into CommandException, and a missed deadline surfaces as TimeoutException.
 */
package app.wifi

import app.command.CommandException
import app.remote.RemoteRunner
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class UdpBroadcastConfigurator(private val socket: SocketReader, private val parser: Parser) : RemoteRunner {
    // Received bytes are collected here before being parsed
    private var buffer = ByteArray(0)

    /**
     * The read and parse run on the IO dispatcher, away from the caller's thread.
     */
    override suspend fun run(ssid: String, bssid: String, password: String, timeout: Int): String = withContext(Dispatchers.IO) {
        withTimeoutOrNull(timeout.toLong()) {
            // A coroutine that is already cancelled reports TimeoutException without touching the
            // socket.
            if (!isActive) throw TimeoutException()
            try {
                // The buffer is an instance field, so it is cleared before this read's data is
                // appended and parsed.
                buffer = ByteArray(0)
                // receive is called first, and data() then supplies the bytes that are appended.
                buffer = buffer.plus(socket.let {
                    it.receive(timeout)
                    it.data()
                })
                parser.parse(buffer)
            } catch (exc: SocketException) {
                // Each socket-level failure is rethrown as CommandException with a null message
                // and the original exception.
                throw CommandException(null, exc)
            } catch (exc: SocketTimeoutException) {
                throw CommandException(null, exc)
            } catch (exc: SecurityException) {
                throw CommandException(null, exc)
            } catch (exc: IOException) {
                throw CommandException(null, exc)
            } finally {
                // This runs on success and on every caught failure, so the socket is closed after
                // each attempt that entered the try block.
                socket.close()
            }
        } ?: throw TimeoutException()
    }
}

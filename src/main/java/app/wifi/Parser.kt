package app.wifi

import app.command.CommandException

/**
 * Reads the mower's identifier from its broadcast: the text before the first [delimiter].
 * A text without the delimiter is not complete yet.
 */
class Parser(private val delimiter: String) {
    fun parse(data: ByteArray): String {
        val text = data.decodeToString()
        if (!text.contains(delimiter)) throw CommandException("Incomplete broadcast")
        return text.substringBefore(delimiter).trim().ifEmpty { throw CommandException("Missing identifier") }
    }
}

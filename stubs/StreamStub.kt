/*
 * Stand-in for the station's stream server, which no machine here reaches; it is not the real
 * server. On 127.0.0.1 it serves every request an endless tone that it generates, as a WAV stream
 * (Content-Type audio/wav, 16-bit PCM mono, 44.1 kHz), written as fast as the socket takes it.
 * While stopped its port refuses connections, so the station reads OFFLINE and playback fails.
 * The tests and the README's start run it on the port of BuildConfig.STREAM_URL.
 */
package stubs

import java.io.DataOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import kotlin.math.PI
import kotlin.math.sin

class StreamStub(private val port: Int) {

    /** Audio bytes written to listeners so far. */
    @Volatile
    var bytesServed = 0L
        private set

    private var server: ServerSocket? = null
    private var acceptor: Thread? = null
    private val clients = CopyOnWriteArrayList<Socket>()

    fun start() {
        val socket = ServerSocket()
        socket.reuseAddress = true
        socket.bind(InetSocketAddress(InetAddress.getLoopbackAddress(), port))
        server = socket
        acceptor = thread(isDaemon = true, name = "stream-stub") {
            while (true) {
                val client = runCatching { socket.accept() }.getOrNull() ?: break
                clients += client
                thread(isDaemon = true) { runCatching { serve(client) } }
            }
        }
    }

    fun stop() {
        server?.close()
        acceptor?.join()
        clients.forEach { runCatching { it.close() } }
        clients.clear()
    }

    private fun serve(client: Socket) = client.use {
        // The request line and headers end with an empty line; their content doesn't matter.
        val request = it.getInputStream().bufferedReader(Charsets.ISO_8859_1)
        while (!request.readLine().isNullOrEmpty()) continue
        val out = DataOutputStream(it.getOutputStream().buffered())
        out.write("HTTP/1.1 200 OK\r\nContent-Type: audio/wav\r\nConnection: close\r\n\r\n".toByteArray())
        writeWavHeader(out)
        val second = toneSecond()
        while (true) {
            out.write(second)
            bytesServed += second.size
        }
    }

    /** A RIFF/WAVE header whose data chunk is as long as a WAV can say: the stream never ends. */
    private fun writeWavHeader(out: DataOutputStream) {
        fun le32(v: Int) = out.writeInt(Integer.reverseBytes(v))
        fun le16(v: Int) = out.writeShort(java.lang.Short.reverseBytes(v.toShort()).toInt())
        out.writeBytes("RIFF"); le32(-1); out.writeBytes("WAVE")
        out.writeBytes("fmt "); le32(16); le16(1); le16(1); le32(RATE); le32(RATE * 2); le16(2); le16(16)
        out.writeBytes("data"); le32(-1)
    }

    /** One second of a 440 Hz sine; 440 whole periods, so seconds join without a click. */
    private fun toneSecond() = ByteArray(RATE * 2).also { bytes ->
        for (i in 0 until RATE) {
            val sample = (sin(2 * PI * 440 * i / RATE) * 8_000).toInt()
            bytes[2 * i] = sample.toByte()
            bytes[2 * i + 1] = (sample shr 8).toByte()
        }
    }

    private companion object {
        const val RATE = 44_100
    }
}

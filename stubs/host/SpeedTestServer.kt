// Host stand-in for the speed-test server speedtest.tele2.net (port 80), which /etc/hosts points at this machine:
// GET /1GB.zip streams a 1 GB body, POST /upload.php reads the uploaded body; both answer HTTP/1.1 200 OK with a
// Content-Length. The requests jspeedtest sends carry the whole URL as the target. Bytes move at a fixed link rate,
// so a 10 s download stays well inside the 1 GB file, like on a real line.
package host

import java.io.BufferedInputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object SpeedTestServer {
    private const val PORT = 80
    private const val DOWNLOAD_SIZE = 1L shl 30
    /** 100 Mbit/s, both ways. */
    private const val BYTES_PER_SECOND = 12_500_000L
    private const val CHUNK = 64 * 1024
    /** Worker threads; further connections wait for a free one. */
    private const val WORKERS = 4

    private var server: ServerSocket? = null
    private var workers: ExecutorService? = null
    private var acceptor: Thread? = null
    private val connections = ConcurrentHashMap.newKeySet<Socket>()

    /** Listens on 127.0.0.1:80; does nothing when already listening. */
    @Synchronized
    fun start() {
        if (server != null) return
        val socket = ServerSocket().apply {
            reuseAddress = true
            bind(InetSocketAddress(InetAddress.getLoopbackAddress(), PORT))
        }
        val pool = Executors.newFixedThreadPool(WORKERS) { Thread(it, "speedtest-server").apply { isDaemon = true } }
        server = socket
        workers = pool
        acceptor = Thread({
            while (!socket.isClosed) {
                val client = try {
                    socket.accept()
                } catch (e: SocketException) {
                    break
                }
                pool.execute { serve(client) }
            }
        }, "speedtest-accept").apply {
            isDaemon = true
            start()
        }
    }

    /** Closes the listening socket and the open connections. */
    @Synchronized
    fun stop() {
        server?.close()
        acceptor?.join(1000)
        connections.forEach { it.close() }
        workers?.shutdownNow()
        workers?.awaitTermination(2, TimeUnit.SECONDS)
        server = null
        workers = null
        acceptor = null
    }

    private fun serve(client: Socket) {
        connections.add(client)
        client.use {
            try {
                val input = BufferedInputStream(client.getInputStream())
                val output = client.getOutputStream()
                val head = readHead(input) ?: return
                val (method, target) = head.first().split(" ").let { it[0] to it.getOrElse(1) { "" } }
                // The target is an absolute URL (http://host/path) or a plain path.
                val path = if (target.contains("://")) "/" + target.substringAfter("://").substringAfter('/', "") else target
                when {
                    method == "GET" && path == "/1GB.zip" -> {
                        output.write(
                            ("HTTP/1.1 200 OK\r\nContent-Type: application/zip\r\nContent-Length: $DOWNLOAD_SIZE\r\n" +
                                "Connection: close\r\n\r\n").toByteArray()
                        )
                        stream(output, DOWNLOAD_SIZE)
                    }
                    method == "POST" && path == "/upload.php" -> {
                        val length = head.firstNotNullOfOrNull { line ->
                            line.takeIf { it.startsWith("content-length:", ignoreCase = true) }
                                ?.substringAfter(':')?.trim()?.toLongOrNull()
                        } ?: 0L
                        drain(input, length)
                        output.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nOK".toByteArray())
                        output.flush()
                    }
                    else -> {
                        output.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
                        output.flush()
                    }
                }
            } catch (e: Exception) {
                // The client hung up (the test ends a transfer by closing its socket) or the server stops.
            }
        }
        connections.remove(client)
    }

    /** The request line and header lines, or null when the client closed before the empty line. */
    private fun readHead(input: InputStream): List<String>? {
        val lines = mutableListOf<String>()
        val line = StringBuilder()
        while (true) {
            val b = input.read()
            if (b < 0) return null
            if (b == '\n'.code) {
                val text = line.toString().trimEnd('\r')
                if (text.isEmpty()) return lines.takeIf { it.isNotEmpty() }
                lines.add(text)
                line.setLength(0)
            } else {
                line.append(b.toChar())
            }
        }
    }

    private fun stream(output: OutputStream, size: Long) {
        val chunk = ByteArray(CHUNK) { it.toByte() }
        val started = System.nanoTime()
        var sent = 0L
        while (sent < size) {
            val n = minOf(CHUNK.toLong(), size - sent).toInt()
            output.write(chunk, 0, n)
            sent += n
            pace(started, sent)
        }
        output.flush()
    }

    private fun drain(input: InputStream, length: Long) {
        val buffer = ByteArray(CHUNK)
        val started = System.nanoTime()
        var read = 0L
        while (read < length) {
            val n = input.read(buffer, 0, minOf(CHUNK.toLong(), length - read).toInt())
            if (n < 0) return
            read += n
            pace(started, read)
        }
    }

    /** Sleeps until [bytes] are due at the link rate. */
    private fun pace(started: Long, bytes: Long) {
        val due = bytes * 1_000L / BYTES_PER_SECOND
        val elapsed = (System.nanoTime() - started) / 1_000_000L
        if (due > elapsed) Thread.sleep(due - elapsed)
    }
}

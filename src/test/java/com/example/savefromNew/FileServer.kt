/*
 * Local HTTP server for download tests. files maps a request path to the bytes served, and each
 * request runs on a pooled thread. A Range start past 0 gives a 206 with Content-Range and the
 * rest of the body. HEAD gets only headers carrying the full length. The body goes out in 64 KB
 * chunks, with chunkDelayMs between them.
 */
package com.example.savefromNew

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/** A web server on this machine for the tests: serves the given files, with byte ranges. */
class FileServer : AutoCloseable {
    val files = ConcurrentHashMap<String, ByteArray>()
    /** Pause after each 64 KB sent, so a test can act while a download runs. */
    @Volatile var chunkDelayMs = 0L
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/") { serve(it) }
        executor = Executors.newCachedThreadPool()
        start()
    }

    fun url(path: String) = "http://localhost:${server.address.port}$path"

    private fun serve(exchange: HttpExchange): Unit = exchange.use {
        val body = files[it.requestURI.path]
        if (body == null) {
            it.sendResponseHeaders(404, -1)
            return
        }
        // Only the start of the range is read. Both bytes=100- and bytes=100-199 give 100, so a
        // 1000-byte file is answered with 206, Content-Range bytes 100-999/1000, and 900 bytes.
        val from = it.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.substringBefore('-')?.toInt() ?: 0
        if (from > 0) it.responseHeaders.set("Content-Range", "bytes $from-${body.size - 1}/${body.size}")
        if (it.requestMethod == "HEAD") it.responseHeaders.set("Content-Length", body.size.toString())
        it.sendResponseHeaders(if (from > 0) 206 else 200, if (it.requestMethod == "HEAD") -1 else (body.size - from).toLong())
        if (it.requestMethod == "HEAD") return
        try {
            for (start in from until body.size step 65536) {
                it.responseBody.write(body, start, minOf(65536, body.size - start))
                it.responseBody.flush()
                if (chunkDelayMs > 0) Thread.sleep(chunkDelayMs)
            }
        } catch (e: java.io.IOException) {
            // the client stopped reading
        }
    }

    override fun close() = server.stop(0)
}

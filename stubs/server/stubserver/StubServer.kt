// Stand-in for the app's HTTP JSON API server, which can't be had here (contract: shared NOTES).
// SKELETON: being written.
package stubserver

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.time.Clock
import java.time.Duration

class StubServer(private val dataFile: File = File("stubs/data.json"), var clock: Clock = Clock.systemUTC()) {
    private var http: HttpServer? = null
    lateinit var base: String

    fun start(): StubServer {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.start()
        http = s
        base = "http://127.0.0.1:${s.address.port}"
        return this
    }

    fun stop() { http?.stop(0) }

    /** Moves the shop's clock forward (a test's call). */
    fun advance(d: Duration) { clock = Clock.offset(clock, d) }
}

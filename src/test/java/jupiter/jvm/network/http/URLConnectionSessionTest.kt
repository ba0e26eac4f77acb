/*
 * Exercises URLConnectionSession against a JDK HttpServer on a free loopback port, started afresh
 * before each test. Each context answers one case: a plain body, a 404, a handler that fails twice
 * and then succeeds, a 20000-byte file, and an upload handler that hands back the Content-Type and
 * body it received. Callbacks run through a Dispatcher backed by one named thread. request turns
 * the asynchronous callback into a blocking result, so each test can assert on the response or
 * error and on the thread that delivered it.
 */
package jupiter.jvm.network.http

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import jupiter.jvm.concurrency.Dispatcher
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

/** URLConnectionSession against a loopback server. */
class URLConnectionSessionTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var server: HttpServer
    /**
     * One named thread lets a test prove, by the thread's name, that a callback ran on the
     * dispatcher.
     */
    private val dispatcherThread = Executors.newSingleThreadExecutor { Thread(it, "test-dispatcher") }
    private val dispatcher = Dispatcher { dispatcherThread.execute(it) }
    private val session = URLConnectionSession.Builder().connectTimeoutInMilliseconds(2000).readTimeoutInMilliseconds(2000).build()
    /**
     * Counts /flaky hits; both halves of the retry test share it, and the counter is reset between
     * them.
     */
    private val flakyCalls = AtomicInteger()
    /**
     * The /upload handler completes this on the server's thread, so the test reads what arrived
     * without relying on the client's response.
     */
    private val upload = CompletableFuture<Pair<String, String>>()

    @Before
    fun setUp() {
        // Port 0 takes a free port, and url reads it back from server.address.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/ok") { it.reply(200, "hello".toByteArray()) }
        server.createContext("/missing") { it.reply(404, "no".toByteArray()) }
        // fails twice, then answers
        server.createContext("/flaky") { it.reply(if (flakyCalls.incrementAndGet() <= 2) 500 else 200, "ok".toByteArray()) }
        server.createContext("/file") { it.reply(200, ByteArray(20000) { i -> i.toByte() }) }
        server.createContext("/upload") {
            val body = String(it.requestBody.readBytes(), Charsets.ISO_8859_1)
            upload.complete(it.requestHeaders.getFirst("Content-Type") to body)
            it.reply(200, ByteArray(0))
        }
        server.start()
    }

    @After
    fun tearDown() {
        server.stop(0)
        dispatcherThread.shutdownNow()
    }

    private fun HttpExchange.reply(code: Int, body: ByteArray) {
        // HttpServer takes -1 for no body and 0 for a chunked one, so an empty body passes -1
        // instead of its size.
        sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        responseBody.use { it.write(body) }
    }

    private fun url(path: String) = URL("http://127.0.0.1:${server.address.port}$path")

    /** Completes with the response, or with the error passed to fail; also records the callback thread. */
    private fun request(request: HTTPRequest, retry: RetryControl? = null): Pair<Any, String> {
        val result = CompletableFuture<Pair<Any, String>>()
        session.requestAsync(request, dispatcher, retry, object : HTTPCallback {
            override fun success(response: HTTPResponse) {
                result.complete(response to Thread.currentThread().name)
            }

            override fun fail(request: HTTPRequest, error: IOException) {
                result.complete(error to Thread.currentThread().name)
            }
        })
        // Waits at most 10 seconds. The first element is either an HTTPResponse or the IOException
        // handed to fail, so each test casts it to the type it expects.
        return result.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun successBodyArrivesOnTheGivenDispatcher() {
        val (response, thread) = request(HTTPRequest.Builder().url(url("/ok")).require200OK(true).build())
        assertEquals("hello", (response as HTTPResponse).responseBody.string())
        assertEquals(200, response.statusCode)
        assertEquals("test-dispatcher", thread)
    }

    @Test
    fun non200WithRequire200OKFailsWithTheStatus() {
        val (error, thread) = request(HTTPRequest.Builder().url(url("/missing")).require200OK(true).build())
        assertEquals(404, (error as HTTPResponse.StatusCodeNot200Error).statusCode)
        assertEquals("test-dispatcher", thread)
    }

    @Test
    fun retryControlRetriesAFailingCall() {
        val flaky = HTTPRequest.Builder().url(url("/flaky")).require200OK(true).build()
        // Two retries allow three calls: hits 1 and 2 get 500, and hit 3 gets 200.
        val (response, _) = request(flaky, RetryControl(2, 10))
        assertEquals("ok", (response as HTTPResponse).responseBody.string())
        assertEquals(3, flakyCalls.get())

        flakyCalls.set(0)
        // With one retry only hits 1 and 2 happen, both 500, so the call fails with that status.
        val (error, _) = request(flaky, RetryControl(1, 10))
        assertEquals(500, (error as HTTPResponse.StatusCodeNot200Error).statusCode)
        assertEquals(2, flakyCalls.get())
    }

    @Test
    fun downloadAsyncWritesTheBodyToTheFile() {
        val dest = File(tmp.root, "dl.dat")
        val done = CompletableFuture<Any>()
        val progress = AtomicInteger()
        session.downloadAsync(HTTPRequest.Builder().url(url("/file")).require200OK(true).build(), dest, null, dispatcher, null,
            object : HTTPDownloadCallback {
                override fun process(request: HTTPRequest, buffer: ByteArray, downloadedBytes: Long, totalBytes: Long) {
                    // Keeps only the last reported count, which must reach the full 20000 bytes.
                    progress.set(downloadedBytes.toInt())
                }

                override fun success(status: HTTPResponseStatus, destFile: File) {
                    done.complete(destFile)
                }

                override fun fail(request: HTTPRequest, error: IOException) {
                    done.complete(error)
                }
            })
        // A failed download completes the future with its IOException, which then appears as the
        // unequal value.
        assertEquals(dest, done.get(10, TimeUnit.SECONDS))
        assertArrayEquals(ByteArray(20000) { it.toByte() }, dest.readBytes())
        assertEquals(20000, progress.get())
    }

    @Test
    fun multipartBodyArrivesWithTextAndFileParts() {
        val image = File(tmp.root, "a.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val body = HTTPMultipartBody.Builder()
            .add("uid", "", "7".toByteArray(), null)
            .add("avatar", image, HTTPContentType.parse("image/png"))
            .build()
        request(HTTPRequest.Builder().url(url("/upload")).method(HTTPMethod.Post).requestBody(body).build())

        val (contentType, received) = upload.get(10, TimeUnit.SECONDS)
        val boundary = contentType.substringAfter("multipart/form-data; boundary=")
        // substringAfter returns the whole string when the prefix is missing, so equality with
        // contentType means no multipart boundary was sent.
        assertTrue(contentType, boundary != contentType && boundary.isNotEmpty())
        assertEquals(
            "--$boundary\r\nContent-Disposition: form-data; name=\"uid\"\r\n\r\n7\r\n" +
                "--$boundary\r\nContent-Disposition: form-data; name=\"avatar\"; filename=\"a.png\"\r\n" +
                "Content-Type: image/png\r\n\r\n\u0001\u0002\u0003\r\n--$boundary--\r\n",
            received
        )
    }
}

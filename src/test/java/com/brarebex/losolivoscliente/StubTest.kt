package com.brarebex.losolivoscliente

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.brarebex.losolivoscliente.data.Session
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Clock
import java.time.Instant
import java.time.ZoneOffset

/** Starts the stub API on 127.0.0.1 for each test and points the app at it. */
@RunWith(RobolectricTestRunner::class)
abstract class StubTest {
    lateinit var server: StubServer
    /** The stub's data file; a test class may give its own. */
    open val dataFile = File("stubs/data.json")
    /** Monday 2026-12-14, 10:00 in Caracas (UTC-4): the shop is open. */
    open val startClock: Clock = Clock.fixed(Instant.parse("2026-12-14T14:00:00Z"), ZoneOffset.UTC)

    @Before fun startStub() {
        server = StubServer(dataFile, startClock).start()
        System.setProperty("api.base", server.base)
    }

    @After fun stopStub() {
        server.stop()
        System.clearProperty("api.base")
    }

    /** Runs the main looper until cond holds, letting the app's IO threads answer. */
    fun waitUntil(what: String = "condition", timeoutMs: Long = 5000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    /**
     * Closes the activity while the request that start makes waits on the stub, then lets the stub
     * answer it: fails if the app then throws, as a screen that uses its views after they are gone does.
     */
    fun leaveWhilePending(c: ActivityController<*>, start: () -> Unit) {
        val main = Thread.currentThread()
        val old = main.uncaughtExceptionHandler
        val thrown = mutableListOf<Throwable>()
        main.setUncaughtExceptionHandler { _, e -> thrown += e }
        try {
            synchronized(server) { start(); c.pause().stop().destroy() }
            settle()
        } finally { main.uncaughtExceptionHandler = old }
        assertEquals(listOf<Throwable>(), thrown)
    }

    /** Lets the stub answer the requests the app has made (it answers in turn) and the main looper run the answers. */
    fun settle() {
        call("GET", "/catalog/services")
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    fun waitForToast(text: String) = waitUntil("toast '$text'") { ShadowToast.getTextOfLatestToast()?.contains(text) == true }

    /** Calls the stub directly (test setup), returning the answer's JSON; fails on a non-2xx answer. */
    fun call(method: String, path: String, body: JSONObject? = null, token: String? = null): JSONObject {
        val c = URL(server.base + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        if (token != null) c.setRequestProperty("Authorization", "Bearer $token")
        if (body != null) { c.doOutput = true; c.outputStream.use { it.write(body.toString().toByteArray()) } }
        val code = c.responseCode
        val text = (if (code < 300) c.inputStream else c.errorStream).bufferedReader().use { it.readText() }
        if (code >= 300) fail("$method $path: $code $text")
        return JSONObject(text)
    }

    /** Registers an account through the API; with a phone it is verified too. Returns the token. */
    fun signUp(email: String = "ana@example.com", phone: String? = "04141234567", name: String = "Ana Pérez"): String {
        val token = call("POST", "/auth/register", JSONObject().put("email", email).put("password", "secreto123").put("name", name)).getString("token")
        if (phone != null) {
            val code = call("POST", "/me/phone", JSONObject().put("phone", phone), token).getString("dev_code")
            call("POST", "/me/phone/verify", JSONObject().put("phone", phone).put("code", code), token)
        }
        return token
    }

    fun addVehicle(token: String, plate: String = "AB123CD", usage: String = "particular", brand: String = "Toyota", model: String = "Corolla"): Int =
        call("POST", "/me/vehicles", JSONObject().put("license_plate", plate).put("brand", brand).put("model", model).put("usage_type", usage), token)
            .getJSONObject("vehicle").getInt("id")

    /** Keeps the token as the app's session, as a login does. */
    fun logIn(token: String) { Session(RuntimeEnvironment.getApplication()).token = token }
}

/*
 * Robolectric tests of the home screen's "Lavar ahora" walk-in flow and of ArrivalTrackingService,
 * run against the base class's server helpers (signUp, addVehicle, logIn, call, waitUntil,
 * waitForToast). Each screen test first builds an account and MainActivity through open, then
 * places the device with fix, taps the hero and confirms each dialog through tapHero. It then
 * checks the account's appointments through appts and whether a service was started. The tracking
 * test drives the service directly instead: it books through call, starts the service from the
 * intent it queued, and feeds it two fixes.
 */
package com.brarebex.losolivoscliente

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.brarebex.losolivoscliente.data.AppEvents
import com.brarebex.losolivoscliente.data.ArrivalTrackingService
import com.brarebex.losolivoscliente.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class WashNowTest : StubTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by open or by the tracking test, and read by appts for every later server check.
     */
    private lateinit var tk: String
    private lateinit var a: MainActivity
    /**
     * Latitude/longitude pairs; far lies 0.0239° north and 0.047° west of shop, about 2.7 km by
     * 5.1 km at 10.5° N, so roughly 5.8 km away.
     */
    private val shop = 10.4961 to -66.8530
    private val far = 10.5200 to -66.9000

    /**
     * Grants the permissions before the activity is built, so they are already in place at its
     * first lifecycle callback, then waits until the hero offers the wash so taps land on a loaded
     * screen.
     */
    private fun open(vararg perms: String) {
        tk = signUp(); addVehicle(tk); logIn(tk)
        shadowOf(app).grantPermissions(*perms)
        a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitForTitle("Lavar ahora")
    }
    private fun waitForTitle(t: String) = waitUntil(t) { a.findViewById<TextView>(R.id.heroTitle).text == t }
    /**
     * Stamps the fix with the current wall clock and elapsed-realtime clock; a Location otherwise
     * keeps time 0.
     */
    private fun fix(p: Pair<Double, Double>) = shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
        Location(LocationManager.GPS_PROVIDER).apply { latitude = p.first; longitude = p.second; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
    /** Taps the hero, then the positive button of each dialog it leads to, checking their titles. */
    private fun tapHero(vararg dialogs: String) {
        a.findViewById<android.view.View>(R.id.hero).performClick()
        dialogs.forEach { t ->
            val d = ShadowDialog.getLatestDialog() as AlertDialog
            // The !! turns a dialog without a title into a test failure.
            assertEquals(t, d.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Runs the work the click posted, so the next loop step reads the dialog that this one
            // opened.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
    private fun appts() = call("GET", "/appointments", token = tk).getJSONArray("appointments")

    @Test fun washNowAtTheShopChecksIn() {
        open(ACCESS_FINE_LOCATION); fix(shop)
        // Only fine location is granted here, and the fix is at the shop.
        tapHero("¿Lavar ahora?")
        waitForToast("¡Listo!")
        assertEquals("in_yard", appts().getJSONObject(0).getString("status"))
        // Nothing was started, because the booking was checked in on the spot.
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test fun washNowFarAwayTracksArrivalAndReplacesTheEarlierBooking() {
        open(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION); fix(far)
        tapHero("¿Lavar ahora?")
        waitForToast("Reserva lista")
        val first = appts().getJSONObject(0).getInt("id")
        // getIntExtra defaults to 0, so a missing extra cannot match a real id.
        assertEquals(first, shadowOf(app).nextStartedService.getIntExtra("appointment_id", 0))
        waitUntil { a.findViewById<TextView>(R.id.nextTitle).text == "Reserva en el local" }
        // Clears the recorded toasts, so the earlier "Reserva lista" toast is gone before the
        // second booking.
        ShadowToast.reset()
        // With a booking pending, the hero first asks about the existing appointment and then
        // offers the wash again.
        tapHero("Ya tienes una cita", "¿Lavar ahora?")
        waitForToast("Reserva lista")
        val left = appts()   // only the new walk-in; the first one was cancelled
        // Expects one appointment, whose id is one past the first.
        assertEquals(listOf(first + 1), (0 until left.length()).map { left.getJSONObject(it).getInt("id") })
    }

    @Test fun noWashNowWhenFullOrClosed() {
        open()
        // two other customers take the walk-in places after Inicio loaded
        repeat(2) { val o = signUp("o$it@x.com"); call("POST", "/appointments/now", JSONObject().put("vehicle_id", addVehicle(o)).put("service_id", 1), o) }
        tapHero("¿Lavar ahora?")
        waitForToast("Sin cupo ahora")
        server.advance(Duration.ofHours(9))   // 19:00
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))   // the periodic reload
        waitForTitle("Estamos cerrados ahora.")
        // No dialogs are expected: the tap only shows the closed message.
        tapHero()
        assertEquals("Estamos cerrados ahora.", ShadowToast.getTextOfLatestToast())
        // Neither refusal left an appointment on this account.
        assertEquals(0, appts().length())
    }

    @Test fun trackingChecksInOnArrival() {
        tk = signUp(); logIn(tk)
        val id = call("POST", "/appointments/now", JSONObject().put("vehicle_id", addVehicle(tk)).put("service_id", 1), tk).getInt("appointment_id")
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION)
        ArrivalTrackingService.start(app, id)
        // Builds the service from the intent that start queued, then runs onCreate and
        // onStartCommand with flags 0 and start id 1.
        val svc = Robolectric.buildService(ArrivalTrackingService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        var fired = false
        // The Unconfined dispatcher starts collecting at once on this thread, before any fix is
        // simulated; fired flips only when dataChanged emits.
        CoroutineScope(Dispatchers.Unconfined).launch { AppEvents.dataChanged.first(); fired = true }
        // A first fix away from the shop, before the arrival fix ten seconds later.
        fix(far)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))   // updates come every 10 s
        fix(shop)
        waitUntil("stopped") { shadowOf(svc).isStoppedBySelf }
        assertEquals("in_yard", appts().getJSONObject(0).getString("status"))
        assertTrue(fired)
        // last() throws if no notification was posted, which fails the test.
        val n = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last()
        assertEquals("¡Llegaste!", n.extras.getString(Notification.EXTRA_TITLE))
    }
}

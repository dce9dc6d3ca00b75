/*
 * Robolectric tests of the home tab of MainActivity: the hero card, the car chips, the quota and
 * the wash banner. open() builds the activity and stores it in a, which v, t and started all read,
 * so open must run first and again after each new logIn. Tests seed accounts, vehicles and
 * appointments through StubTest's call, signUp and addVehicle before the screen starts, then wait
 * on the looper for the loaded state. One test moves the stub's clock forward and runs the main
 * looper in 15 s steps, so that the app's periodic reload sees the new wash status.
 */
package com.brarebex.losolivoscliente

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.brarebex.losolivoscliente.data.Session
import com.brarebex.losolivoscliente.ui.AppointmentsActivity
import com.brarebex.losolivoscliente.ui.LoginActivity
import com.brarebex.losolivoscliente.ui.MainActivity
import com.brarebex.losolivoscliente.ui.SetupActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class HomeTest : StubTest() {
    private lateinit var a: MainActivity
    private fun open() { a = Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    private fun v(id: Int) = a.findViewById<View>(id)
    private fun t(id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * nextStartedActivity removes the oldest started intent each time, so each assertion consumes
     * one start. The result is null when nothing was started.
     */
    private fun started() = shadowOf(a).nextStartedActivity?.component?.className

    @Test fun inicioShowsWashNowAndSwitchesCars() {
        // Two vehicles are added in order, the second a taxi, and the chips are expected in that
        // same order.
        val tk = signUp(); addVehicle(tk); addVehicle(tk, plate = "TX999", usage = "taxi", brand = "Fiat", model = "Siena"); logIn(tk)
        open()
        waitUntil { t(R.id.heroTitle) == "Lavar ahora" }
        assertTrue(t(R.id.heroSub), t(R.id.heroSub).startsWith("Toyota Corolla · AB123CD · "))
        assertTrue(t(R.id.chipLive).contains("Hay cupo"))
        assertFalse(v(R.id.quotaCard).isVisible)
        val chips = a.findViewById<LinearLayout>(R.id.carChips)
        assertEquals(listOf("AB123CD", "TX999"), (0 until chips.childCount).map { (chips.getChildAt(it) as TextView).text.toString() })
        // Selecting the second car changes the hero to "Agendar". Tapping the hero then selects
        // the booking tab in the bottom navigation.
        chips.getChildAt(1).performClick()
        waitUntil { t(R.id.heroTitle) == "Agendar" }
        v(R.id.hero).performClick()
        assertEquals(R.id.tab_book, a.findViewById<BottomNavigationView>(R.id.nav).selectedItemId)
    }

    /**
     * Covers a vehicle-less account, whose hero leads to SetupActivity and whose next card leads
     * to AppointmentsActivity. It also covers a token the stub rejects, which must clear the
     * session, start LoginActivity and finish the screen.
     */
    @Test fun inicioWithoutVehicleOpensSetupAndABadTokenLogsOut() {
        logIn(signUp()); open()
        waitUntil { t(R.id.heroTitle) == "Registrar mi vehículo" }
        v(R.id.hero).performClick()
        assertEquals(SetupActivity::class.java.name, started())
        v(R.id.nextCard).performClick()
        assertEquals(AppointmentsActivity::class.java.name, started())

        // A fresh activity is built with the rejected token and replaces the one held in a.
        logIn("bad-token"); open()
        waitUntil { a.isFinishing }
        assertNull(Session(RuntimeEnvironment.getApplication()).token)
        assertEquals(LoginActivity::class.java.name, started())
    }

    @Test fun bannerFollowsTheWashUntilPickedUp() {
        val tk = call("POST", "/auth/login", JSONObject().put("email", "carnet@olivos.test").put("password", "secreto123")).getString("token")
        val car = call("GET", "/home", token = tk).getInt("selected_vehicle_id")
        // A wash-now is booked for the account's selected vehicle directly on the stub, so the
        // banner has a wash to follow as soon as the screen loads.
        call("POST", "/appointments/now", JSONObject().put("vehicle_id", car).put("service_id", 1).put("lat", 10.4961).put("lng", -66.8530), tk)
        logIn(tk); open()
        val banner = v(R.id.channelBanner)
        waitUntil { banner.isVisible }
        assertEquals("Te quedan 2 lavados esta semana", t(R.id.quotaText))
        assertEquals(listOf("1", "Lavando tu carro…", "Tu carro está en el lavado"), listOf(t(R.id.chBig), t(R.id.chSub), t(R.id.nextTitle)))
        assertFalse(v(R.id.btnAckDone).isVisible)

        // Only the stub's clock moves, by 61 minutes. The app sees the change only at its next
        // reload, hence the looping wait below.
        server.advance(Duration.ofMinutes(61))
        // The periodic reload: each round lets 15 s pass, so a tick whose silent reload is skipped or fails is followed by another.
        waitUntil { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(15)); v(R.id.btnAckDone).isVisible }
        assertEquals(listOf("¡Listo! Puedes retirarlo", "Tu carro está listo"), listOf(t(R.id.chSub), t(R.id.nextTitle)))
        settle()   // the last tick's reload ends, so the reload after the tap is not skipped
        v(R.id.btnAckDone).performClick()
        // Acknowledging the pickup hides the banner, and the weekly count drops by one, from 2 to
        // 1.
        waitUntil { !banner.isVisible }
        assertEquals("Te queda 1 lavado esta semana", t(R.id.quotaText))
    }

    @Test fun leavingInicioWhileItLoadsCrashesNothing() {
        logIn(signUp())
        // a is set here because t reads it inside the wait below.
        val c = Robolectric.buildActivity(MainActivity::class.java).setup(); a = c.get()
        waitUntil { t(R.id.heroTitle) == "Registrar mi vehículo" }
        leaveWhilePending(c) { c.pause().resume() }   // resuming reloads
    }
}

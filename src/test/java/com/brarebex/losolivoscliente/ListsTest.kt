/*
 * Robolectric tests of AppointmentsActivity, HistoryActivity and NovedadesActivity, plus the
 * shared shownTexts helper that the other test classes also use. shownTexts walks the view tree
 * depth-first and gathers the text of each TextView that is shown, dropping any hidden subtree
 * whole. Each test seeds data through the stub API, opens a screen and waits until the expected
 * texts appear. Actions are then checked back on the stub. The last test covers the empty states,
 * the close button, a rejected token and a stopped server, each reported by a toast.
 */
package com.brarebex.losolivoscliente

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brarebex.losolivoscliente.ui.AppointmentsActivity
import com.brarebex.losolivoscliente.ui.HistoryActivity
import com.brarebex.losolivoscliente.ui.NovedadesActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.io.File
import java.time.Duration

/** Texts of the views shown under v. */
fun shownTexts(v: View): List<String> = when {
    // isShown is false when the view or any ancestor is not visible, so the check at a group skips
    // its whole subtree.
    !v.isShown -> emptyList()
    v is ViewGroup -> (0 until v.childCount).flatMap { shownTexts(v.getChildAt(it)) }
    // Buttons and EditTexts extend TextView, so their texts are gathered too.
    v is TextView -> listOf(v.text.toString())
    else -> emptyList()
}

class ListsTest : StubTest() {
    private fun texts(a: Activity) = shownTexts(a.window.decorView)
    private fun tap(a: Activity, text: String) =
        ArrayList<View>().also { a.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
    private fun <T : Activity> open(c: Class<T>): T = Robolectric.buildActivity(c).setup().get()

    @Test fun misCitasListsBookingsAndChecksInAWashNow() {
        val t = signUp(); val car = addVehicle(t); val taxi = addVehicle(t, "XY987ZW", "taxi")
        logIn(t)
        // This wash-now is for the taxi; its id is kept so its status can be checked on the stub
        // at the end.
        val now = call("POST", "/appointments/now", JSONObject().put("vehicle_id", taxi).put("service_id", 2), t).getInt("appointment_id")
        // The start time is the first window the stub offers for the car, so the booking below
        // lands in a free slot.
        val start = call("GET", "/availability?vehicle_id=$car&service_id=1&days=2", token = t)
            .getJSONArray("windows").getJSONObject(0).getString("inicio_utc")
        call("POST", "/appointments", JSONObject().put("vehicle_id", car).put("service_id", 1).put("start_utc", start), t)

        val a = open(AppointmentsActivity::class.java)
        waitUntil("citas") { "AB123CD" in texts(a) }
        assertTrue(listOf("Lavado Completo", "Lavado Express", "XY987ZW").all { it in texts(a) })
        assertEquals(2, texts(a).count { it == "Agendada" })
        assertEquals(1, texts(a).count { it == "Ya llegué" })   // only the wash-now waits for arrival

        tap(a, "Ya llegué")
        waitUntil("reload") { "En el lavado" in texts(a) }
        assertTrue("Ya llegué" !in texts(a))
        val appts = call("GET", "/appointments", token = t).getJSONArray("appointments")
        // On the stub the tapped wash-now must now have status in_yard.
        assertEquals("in_yard", (0 until appts.length()).map { appts.getJSONObject(it) }.single { it.getInt("id") == now }.getString("status"))
    }

    @Test fun historialListsPickedUpWashes() {
        val t = signUp(); val car = addVehicle(t); logIn(t)
        val id = call("POST", "/appointments/now", JSONObject().put("vehicle_id", car).put("service_id", 2), t).getInt("appointment_id")
        call("POST", "/appointments/$id/arrived", token = t)
        server.advance(Duration.ofMinutes(31))
        call("POST", "/appointments/$id/picked_up", token = t)
        val h = open(HistoryActivity::class.java)
        waitUntil("historial") { "Lavado Express" in texts(h) }
        assertTrue("AB123CD" in texts(h))
    }

    @Test fun novedadesShowsTheNews() {
        // The expected news is read from the same file the stub loads, so the test follows the
        // file's contents; it needs at least three items.
        val news = JSONObject(File("stubs/data.json").readText()).getJSONArray("news")
        val n = open(NovedadesActivity::class.java)
        waitUntil("novedades") { news.getJSONObject(2).getString("title") in texts(n) }
        val first = news.getJSONObject(0)
        assertTrue(listOf("title", "body", "date").all { first.getString(it) in texts(n) })
    }

    @Test fun emptyListsBackAndErrors() {
        logIn(signUp())
        val a = open(AppointmentsActivity::class.java)
        waitUntil("vacío") { "No tienes citas próximas." in texts(a) }
        val h = open(HistoryActivity::class.java)
        waitUntil("historial vacío") { "Aún no tienes lavados." in texts(h) }
        h.findViewById<View>(R.id.btnClose).performClick()
        assertTrue(h.isFinishing)

        // A token the stub does not know must bring the expired-session toast. With the server
        // stopped, the no-connection toast must appear instead.
        logIn("caducado")
        open(AppointmentsActivity::class.java)
        waitForToast("Tu sesión expiró.")
        server.stop()
        open(NovedadesActivity::class.java)
        waitForToast("Sin conexión.")
    }
}

package com.brarebex.losolivoscliente

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.brarebex.losolivoscliente.ui.AddVehicleActivity
import com.brarebex.losolivoscliente.ui.AppointmentsActivity
import com.brarebex.losolivoscliente.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Every text shown under v, depth first. */
fun texts(v: View?): List<String> =
    if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

fun openTab(tab: Int): MainActivity =
    Robolectric.buildActivity(MainActivity::class.java).setup().get().also { it.goTo(tab); shadowOf(Looper.getMainLooper()).idle() }

fun confirmDialog() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

class BookTest : StubTest() {
    @Test fun booksAWindow() {
        val t = signUp(); addVehicle(t); logIn(t)
        val a = openTab(R.id.tab_book)
        val wins = a.findViewById<LinearLayout>(R.id.windows)
        val chips = a.findViewById<LinearLayout>(R.id.serviceChips)
        waitUntil("windows") { wins.childCount > 0 }
        assertEquals("🚗  Toyota Corolla · AB123CD · Particular", a.findViewById<TextView>(R.id.vehLine).text)
        assertEquals(listOf("Lavado Completo\n~60 min", "Lavado Express\n~30 min", "Lavado y Encerado\n~90 min", "Aspirado Interior\n~30 min"), texts(chips))
        // Monday 10:00: three windows left today, five tomorrow, each under its day.
        val shown = texts(wins)
        assertEquals(listOf("LUNES 14", "12:00 – 14:00", "3 cupos", "›"), shown.take(4))
        assertEquals(listOf("LUNES 14", "MARTES 15"), shown.filter { it.startsWith("LUNES") || it.startsWith("MARTES") })
        assertEquals(8, shown.count { it == "3 cupos" })

        wins.getChildAt(1).performClick(); confirmDialog()
        waitForToast("¡Cita agendada! Lavado Completo · Lunes 14, 12:00 - 14:00")
        assertEquals(AppointmentsActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // Another service reloads the windows: the booked one has a place fewer.
        chips.getChildAt(1).performClick()
        waitUntil("reload") { wins.childCount > 1 && texts(wins.getChildAt(1))[1] == "2 cupos" }
    }

    @Test fun noVehicleThenNoWindows() {
        val t = signUp(); logIn(t)
        val a = openTab(R.id.tab_book)
        val empty = a.findViewById<View>(R.id.empty)
        val wins = a.findViewById<LinearLayout>(R.id.windows)
        waitUntil("empty state") { empty.visibility == View.VISIBLE }
        assertEquals(listOf("🚗", "Registra tu vehículo", "Para agendar necesitamos saber qué carro traes.", "Añadir vehículo"), texts(empty))
        a.findViewById<View>(R.id.eAction).performClick()
        val form = shadowOf(a).nextStartedActivity
        assertEquals(AddVehicleActivity::class.java.name, form.component!!.className)
        addVehicle(t)
        shadowOf(a).receiveResult(form, Activity.RESULT_OK, null)
        waitUntil("windows") { wins.childCount > 0 && empty.visibility == View.GONE }
        // Saturday 17:00: the last window has begun and Sunday is closed.
        server.advance(Duration.ofDays(5).plusHours(7))
        a.findViewById<LinearLayout>(R.id.serviceChips).getChildAt(0).performClick()
        waitUntil("no windows") { empty.visibility == View.VISIBLE && wins.childCount == 0 }
        assertEquals("Sin horarios por ahora", a.findViewById<TextView>(R.id.eTitle).text)
    }

    @Test fun quickServiceTapsShowOneSetOfWindowsAndLeavingWhileTheyLoadCrashesNothing() {
        val t = signUp(); addVehicle(t); logIn(t)
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        c.get().goTo(R.id.tab_book); shadowOf(Looper.getMainLooper()).idle()
        val wins = c.get().findViewById<LinearLayout>(R.id.windows)
        val chips = c.get().findViewById<LinearLayout>(R.id.serviceChips)
        waitUntil("windows") { wins.childCount > 0 }
        chips.getChildAt(1).performClick(); chips.getChildAt(2).performClick()
        waitUntil("reload") { wins.childCount > 0 && !c.get().findViewById<View>(R.id.loading).isShown }
        settle()
        assertEquals(1, texts(wins).count { it == "LUNES 14" })
        leaveWhilePending(c) { chips.getChildAt(0).performClick() }
    }
}

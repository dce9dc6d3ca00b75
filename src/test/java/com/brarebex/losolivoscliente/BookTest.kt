package com.brarebex.losolivoscliente

import android.app.Activity
import android.content.DialogInterface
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
import org.robolectric.shadows.ShadowToast

/** Every text shown under v, depth first. */
fun texts(v: View): List<String> =
    if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

fun openTab(tab: Int): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { it.goTo(tab) }

fun confirmDialog() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

class BookTest : StubTest() {
    @Test fun booksAWindow() {
        val t = signUp(); addVehicle(t); logIn(t)
        val a = openTab(R.id.tab_book)
        val wins = a.findViewById<LinearLayout>(R.id.windows)
        val chips = a.findViewById<LinearLayout>(R.id.serviceChips)
        waitUntil("windows") { wins.childCount > 1 }
        assertEquals("🚗  Toyota Corolla · AB123CD · Particular", a.findViewById<TextView>(R.id.vehLine).text)
        assertEquals(call("GET", "/catalog/services").getJSONArray("services").length(), chips.childCount)
        val first = call("GET", "/availability?vehicle_id=1&service_id=1&days=2", token = t).getJSONArray("windows").getJSONObject(0)
        assertEquals(first.getString("cuando").substringBefore(",").uppercase(), texts(wins)[0])
        val row = texts(wins.getChildAt(1))
        assertEquals("${first.getInt("cupos")} cupos", row[1])

        wins.getChildAt(1).performClick(); confirmDialog()
        waitForToast("¡Cita agendada! ")
        assert(ShadowToast.getTextOfLatestToast().length > "¡Cita agendada! ".length)
        assertEquals(AppointmentsActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)

        chips.getChildAt(1).performClick()
        waitUntil("other service") { wins.childCount > 0 }
        chips.getChildAt(0).performClick()
        waitUntil("reload") { wins.childCount > 1 && texts(wins.getChildAt(1)) == listOf(row[0], "${first.getInt("cupos") - 1} cupos", "›") }
    }

    @Test fun noVehicleThenNoWindows() {
        val t = signUp(); logIn(t)
        val a = openTab(R.id.tab_book)
        val empty = a.findViewById<View>(R.id.empty)
        val action = a.findViewById<TextView>(R.id.eAction)
        waitUntil("empty state") { empty.visibility == View.VISIBLE }
        assertEquals("Añadir vehículo", action.text)
        action.performClick()
        val form = shadowOf(a).nextStartedActivity
        assertEquals(AddVehicleActivity::class.java.name, form.component!!.className)
        addVehicle(t)
        shadowOf(a).receiveResult(form, Activity.RESULT_OK, null)
        val wins = a.findViewById<LinearLayout>(R.id.windows)
        waitUntil("windows") { wins.childCount > 0 && empty.visibility == View.GONE }
        // TODO no window left
    }
}

/*
 * Robolectric tests of the profile tab and of AddVehicleActivity. They check the account header
 * and the vehicle list with deletion through a confirm dialog, the rows that open other screens,
 * logout, and the add-vehicle form's check and save. Data is seeded through the stub API before
 * the screen opens. What the UI did is then read back from the stub, for example that every
 * vehicle is gone or that a single one was saved with the given fields. The last test closes
 * MainActivity while the profile request waits.
 */
package com.brarebex.losolivoscliente

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.brarebex.losolivoscliente.data.Session
import com.brarebex.losolivoscliente.ui.AddVehicleActivity
import com.brarebex.losolivoscliente.ui.HistoryActivity
import com.brarebex.losolivoscliente.ui.LoginActivity
import com.brarebex.losolivoscliente.ui.MainActivity
import com.brarebex.losolivoscliente.ui.NovedadesActivity
import com.brarebex.losolivoscliente.ui.SupportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ProfileTest : StubTest() {
    @Test fun showsAccountAndDeletesVehicles() {
        val t = signUp(); addVehicle(t); addVehicle(t, "TX001", "taxi", "Kia", "Rio"); logIn(t)
        val a = openTab(R.id.tab_profile)
        val list = a.findViewById<LinearLayout>(R.id.vehList)
        waitUntil("vehicles") { list.childCount == 2 }
        assertEquals(listOf("A", "Ana Pérez", "ana@example.com"), listOf(R.id.pAvatar, R.id.pName, R.id.pEmail).map { a.findViewById<TextView>(it).text.toString() })
        // Each vehicle row gives four texts in order: the icon, brand and model, plate with usage
        // label, and the delete mark.
        assertEquals(listOf("🚗", "Toyota Corolla", "AB123CD · Particular", "✕", "🚕", "Kia Rio", "TX001 · Taxi", "✕"), texts(list))
        // Each round deletes the first row and waits for the named text. After the first deletion
        // the taxi row stays; after the second, the empty message is the list's only child.
        for (left in listOf("Kia Rio", "Aún no tienes vehículos")) {
            (list.getChildAt(0) as ViewGroup).getChildAt(2).performClick(); confirmDialog()
            waitUntil("deleted") { texts(list).contains(left) && list.childCount == 1 }
        }
        assertEquals(0, call("GET", "/me/vehicles", token = t).getJSONArray("vehicles").length())
    }

    @Test fun rowsAndLogout() {
        logIn(signUp())
        val a = openTab(R.id.tab_profile)
        // Each tap pops one started intent, so the four rows must start their screens in this
        // order. Logout must also clear the session and finish the tab's activity.
        val started = listOf(R.id.pHistory, R.id.pNovedades, R.id.pSupport, R.id.pLogout).map {
            a.findViewById<View>(it).performClick(); shadowOf(a).nextStartedActivity.component!!.className
        }
        assertEquals(listOf(HistoryActivity::class, NovedadesActivity::class, SupportActivity::class, LoginActivity::class).map { it.java.name }, started)
        assertFalse(Session(RuntimeEnvironment.getApplication()).isLoggedIn)
        assertTrue(a.isFinishing)
    }

    @Test fun addVehicleForm() {
        val t = signUp(); logIn(t)
        val a = Robolectric.buildActivity(AddVehicleActivity::class.java).setup().get()
        // Saving with an empty plate must show a toast and finish nothing.
        a.findViewById<View>(R.id.btnSave).performClick()
        assertEquals("Escribe la placa.", ShadowToast.getTextOfLatestToast())
        // The plate is typed with spaces and in lower case, yet the stub must end up holding
        // "TX001".
        a.findViewById<EditText>(R.id.inPlate).setText(" tx001 ")
        a.findViewById<EditText>(R.id.spBrand).setText("Kia")
        a.findViewById<EditText>(R.id.spModel).setText("Rio")
        // Spinner position 1 must be saved as usage "taxi".
        a.findViewById<Spinner>(R.id.spUsage).setSelection(1)
        a.findViewById<View>(R.id.btnSave).performClick()
        waitUntil("saved") { a.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        val vs = call("GET", "/me/vehicles", token = t).getJSONArray("vehicles")
        assertEquals(1, vs.length())
        assertEquals(listOf("TX001", "Kia", "Rio", "taxi"), listOf("license_plate", "brand", "model", "usage_type").map { vs.getJSONObject(0).getString(it) })
    }

    @Test fun leavingPerfilWhileItLoadsCrashesNothing() {
        logIn(signUp())
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        leaveWhilePending(c) { c.get().goTo(R.id.tab_profile) }
    }
}

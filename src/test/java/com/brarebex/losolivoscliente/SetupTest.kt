/*
 * Robolectric tests of SetupActivity. It verifies the phone when needed, opens AddVehicleActivity
 * for a result, and then starts MainActivity as a new task. started waits up to 5 s for any start,
 * pops that intent and checks its class. assertMainAlone requires both CLEAR_TASK and NEW_TASK on
 * MainActivity's intent and that setup is finishing. The form's answer is fed back with
 * receiveResult, and both RESULT_OK and RESULT_CANCELED must lead to MainActivity.
 */
package com.brarebex.losolivoscliente

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.brarebex.losolivoscliente.ui.AddVehicleActivity
import com.brarebex.losolivoscliente.ui.MainActivity
import com.brarebex.losolivoscliente.ui.SetupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SetupTest : StubTest() {
    private fun setup() = Robolectric.buildActivity(SetupActivity::class.java).setup().get()

    /** Waits for the next started activity and checks its class; returns its intent. */
    private fun started(a: Activity, cls: Class<*>): Intent {
        // peekNextStartedActivity only looks and does not remove the intent, so the line below can
        // still pop it.
        waitUntil(cls.simpleName) { shadowOf(a).peekNextStartedActivity() != null }
        return shadowOf(a).nextStartedActivity.also { assertEquals(cls.name, it.component!!.className) }
    }

    private fun assertMainAlone(a: Activity) {
        val main = started(a, MainActivity::class.java)
        val f = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        // Masking with f lets other flags be present; both of these must be set.
        assertEquals(f, main.flags and f)
        assertTrue(a.isFinishing)
    }

    @Test fun newAccountVerifiesPhoneThenAddsVehicle() {
        val t = signUp(phone = null); logIn(t)
        val a = setup()
        val codeBox = a.findViewById<View>(R.id.codeBox)
        waitUntil("phone step") { a.findViewById<View>(R.id.steps).visibility == View.VISIBLE }
        a.findViewById<EditText>(R.id.inPhone).setText("04141234567")
        a.findViewById<View>(R.id.btnSend).performClick()
        waitUntil("code box") { codeBox.visibility == View.VISIBLE }
        // The code is taken from devHint by keeping only its digits.
        val code = a.findViewById<TextView>(R.id.devHint).text.filter { it.isDigit() }.toString()
        // This enters whichever of the two fixed codes differs from the real one, so the first
        // verify is sure to fail.
        a.findViewById<EditText>(R.id.inCode).setText(if (code == "000000") "111111" else "000000")
        a.findViewById<View>(R.id.btnVerify).performClick()
        waitForToast("Código incorrecto.")
        assertEquals(View.VISIBLE, codeBox.visibility)
        a.findViewById<EditText>(R.id.inCode).setText(code)
        a.findViewById<View>(R.id.btnVerify).performClick()
        val form = started(a, AddVehicleActivity::class.java)
        assertTrue(call("GET", "/me", token = t).getJSONObject("me").getBoolean("phone_verified"))
        shadowOf(a).receiveResult(form, Activity.RESULT_OK, null)
        assertMainAlone(a)
    }

    @Test fun skipsDoneSteps() {
        val t = signUp(); logIn(t)
        val a = setup()
        val form = started(a, AddVehicleActivity::class.java)
        // signUp already verified the phone, so the steps stay hidden and the form opens right
        // away.
        assertEquals(View.GONE, a.findViewById<View>(R.id.steps).visibility)
        shadowOf(a).receiveResult(form, Activity.RESULT_CANCELED, null)
        assertMainAlone(a)
        // Once a vehicle exists, a new setup must go straight to MainActivity without opening the
        // form.
        addVehicle(t)
        assertMainAlone(setup())
    }
}

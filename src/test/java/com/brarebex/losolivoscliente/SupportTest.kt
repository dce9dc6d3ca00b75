/*
 * Robolectric tests of the SupportActivity chat. They cover picking a topic, sending messages, and
 * the reply when the stub is down. openChat runs before each test: it signs up and logs in a new
 * account, then binds ActivitySupportBinding to the activity's root view. bubbles reads each child
 * of sMessages as text, in order. say types and sends, then waits until the bubble count is
 * reached and send is enabled again.
 */
package com.brarebex.losolivoscliente

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brarebex.losolivoscliente.databinding.ActivitySupportBinding
import com.brarebex.losolivoscliente.ui.SupportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric

class SupportTest : StubTest() {
    private lateinit var b: ActivitySupportBinding
    private fun bubbles() = (0 until b.sMessages.childCount).map { (b.sMessages.getChildAt(it) as TextView).text.toString() }

    private fun say(text: String, count: Int) {
        b.sInput.setText(text); b.sSend.performClick()
        waitUntil("$count bubbles") { bubbles().size == count && b.sSend.isEnabled }
    }

    @Before fun openChat() {
        logIn(signUp())
        val a = Robolectric.buildActivity(SupportActivity::class.java).setup().get()
        b = ActivitySupportBinding.bind(a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    }

    @Test fun askAboutPrices() {
        b.sBtnServicio.performClick()
        assertEquals(View.GONE, b.sIntentPicker.visibility)
        assertEquals(View.VISIBLE, b.sInputBar.visibility)
        // Picking a topic hides the picker, shows the input bar and adds exactly one bubble.
        assertEquals(1, bubbles().size)
        // Sending with an empty input must add no bubble.
        b.sSend.performClick()
        assertEquals(1, bubbles().size)
        say(PRICE_Q, 3)
        assertEquals(PRICE_A, bubbles()[2])
    }

    @Test fun reportFaultAndServerDown() {
        b.sBtnFalla.performClick()
        say(FAULT_Q, 4)
        assertTrue(bubbles()[3].contains("Pasé tu caso con una persona"))
        // With the stub stopped, the next message must still end with a reply bubble, which starts
        // with the error text.
        server.stop()
        say(PRICE_Q, 6)
        assertTrue(bubbles()[5].startsWith("Tuve un problema"))
    }

    companion object {
        const val PRICE_Q = "¿Cuánto cuesta el lavado?"
        const val PRICE_A = "El Plan Básico cuesta US$ 15 al mes, el Plan Plus US$ 25 y el Plan Taxi US$ 35."
        const val FAULT_Q = "La app se cierra al agendar"
    }
}

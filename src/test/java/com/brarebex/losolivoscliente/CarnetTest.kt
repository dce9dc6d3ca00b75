/*
 * Robolectric tests of the carnet tab of MainActivity, run against the stub API that StubTest
 * starts. Each test stores a token with logIn before any activity is built. The first test uses an
 * account from the stub's data file that has two subscriptions. It checks that there is one pager
 * page and one dot per subscription, the first card's fields, the payment box opened by renew, and
 * the second card's pending notice. The other tests cover an account with no subscription, and
 * closing the screen while its request waits.
 */
package com.brarebex.losolivoscliente

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.brarebex.losolivoscliente.databinding.ItemCarnetBinding
import com.brarebex.losolivoscliente.ui.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class CarnetTest : StubTest() {
    /**
     * Builds MainActivity through create, start and resume, switches to the carnet tab and waits
     * up to 5 s for the pager view. It returns before any card is bound, so callers must wait for
     * cards themselves.
     */
    private fun carnet(): MainActivity {
        val m = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        m.goTo(R.id.tab_carnet)
        waitUntil("carnet tab") { m.findViewById<View>(R.id.carnetPager) != null }
        return m
    }

    @Test fun cardsPerSubscriptionWithDotsAndRenew() {
        // The token comes from a login call made straight to the stub, so the cards reflect this
        // account in the data file rather than anything signUp creates.
        logIn(call("POST", "/auth/login", JSONObject().put("email", "carnet@olivos.test").put("password", "secreto123")).getString("token"))
        val m = carnet()
        val pager = m.findViewById<ViewPager2>(R.id.carnetPager)
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0. card(i) returns null
        // until the page at adapter position i is bound.
        val rv = pager.getChildAt(0) as RecyclerView
        fun card(i: Int): ItemCarnetBinding? = rv.findViewHolderForAdapterPosition(i)?.let { ItemCarnetBinding.bind(it.itemView) }
        waitUntil("carnet") { card(0) != null }
        val dots = m.findViewById<LinearLayout>(R.id.dots)
        // The marked dot is taken to be the widest one. maxByOrNull returns the first index with
        // the largest width, and null only when there are no dots.
        fun marked() = (0 until dots.childCount).maxByOrNull { dots.getChildAt(it).layoutParams.width }
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(2, dots.childCount)
        assertEquals(0, marked())
        card(0)!!.run {
            assertEquals(listOf("AC456FG", "Plan Plus", "Toyota Corolla", "Vence 31/12/2026"), listOf(cPlate, cPlan, cVehDesc, cVence).map { it.text.toString() })
            assertTrue(cAfil.text.contains("000123") && cWashes.text.startsWith("2 "))
            assertEquals(View.GONE, pending.visibility)
            assertEquals(6, barcode.childCount)
            assertEquals(View.GONE, m.findViewById<View>(R.id.payBox).visibility)
            // Before this tap payBox is gone; the tap alone must make it visible, together with
            // the bank, ID and phone lines.
            btnRenew.performClick()
        }
        assertEquals(View.VISIBLE, m.findViewById<View>(R.id.payBox).visibility)
        assertTrue(shownTexts(m.window.decorView).containsAll(listOf("Banco: Banco de Venezuela (0102)", "Cédula/RIF: J-41234567-8", "Teléfono: 0414-5550123")))

        // Paging to the second subscription binds its card only once the looper runs, hence the
        // wait, after which the wider dot moves to index 1.
        pager.currentItem = 1
        waitUntil("second card") { card(1) != null }
        assertEquals(1, marked())
        card(1)!!.run {
            assertEquals("AD789HJ", cPlate.text.toString())
            assertEquals(View.VISIBLE, pending.visibility)
            assertEquals("Pago de enero por confirmar", pending.text.toString())
        }
    }

    /**
     * An account made by signUp has no subscription, so the tab shows noSub with the plans and
     * payment data, and the pager is gone.
     */
    @Test fun withoutSubscriptionShowsPlansAndPayment() {
        logIn(signUp())
        val m = carnet()
        waitUntil("planes") { m.findViewById<View>(R.id.noSub).isShown }
        val texts = shownTexts(m.window.decorView)
        assertTrue(texts.containsAll(listOf("Plan Básico · US$ 15 al mes", "1 lavado por semana", "Plan Taxi · US$ 35 al mes", "4 lavados por semana")))
        assertTrue(texts.containsAll(listOf("Banco: Banco de Venezuela (0102)", "Teléfono: 0414-5550123")))
        assertEquals(View.GONE, m.findViewById<View>(R.id.carnetPager).visibility)
    }

    /**
     * The tab's request is started and the activity destroyed while the stub is held, and only
     * then is the request answered.
     */
    @Test fun leavingCarnetWhileItLoadsCrashesNothing() {
        logIn(signUp())
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        leaveWhilePending(c) { c.get().goTo(R.id.tab_carnet) }
    }
}

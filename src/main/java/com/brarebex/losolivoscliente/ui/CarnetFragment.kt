package com.brarebex.losolivoscliente.ui

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.brarebex.losolivoscliente.R
import com.brarebex.losolivoscliente.data.ApiClient
import com.brarebex.losolivoscliente.data.ApiException
import com.brarebex.losolivoscliente.data.Session
import com.brarebex.losolivoscliente.databinding.FragmentCarnetBinding
import com.brarebex.losolivoscliente.databinding.ItemCarnetBinding
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/** Carnet: una tarjeta por suscripción (con código de barras y Renovar), o los planes para afiliarse. */
class CarnetFragment : Fragment() {
    private var _b: FragmentCarnetBinding? = null
    private val b get() = _b!!

    override fun onCreateView(i: LayoutInflater, c: ViewGroup?, s: Bundle?): View {
        _b = FragmentCarnetBinding.inflate(i, c, false)
        return b.root
    }

    override fun onViewCreated(v: View, s: Bundle?) {
        val api = ApiClient(Session(requireContext()))
        b.loading.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val r = api.get("/me/subscriptions", auth = true)
                val pay = r.optJSONObject("pay") ?: JSONObject()
                b.payBank.text = "Banco: " + pay.optString("bank")
                b.payId.text = "Cédula/RIF: " + pay.optString("id")
                b.payPhone.text = "Teléfono: " + pay.optString("phone")
                val subs = r.optJSONArray("subscriptions")
                if (subs == null || subs.length() == 0) showPlans(r.optJSONArray("plans")) else showCards(subs)
            } catch (e: ApiException) { toast(e.message) }
            catch (e: CancellationException) { throw e }
            catch (e: Exception) { toast("Sin conexión.") }
            finally { _b?.loading?.visibility = View.GONE }
        }
    }

    private fun dp(n: Int) = (n * resources.displayMetrics.density).toInt()
    private fun color(res: Int) = ContextCompat.getColor(requireContext(), res)

    private fun showCards(subs: JSONArray) {
        b.carnetPager.visibility = View.VISIBLE
        b.carnetPager.adapter = Cards(subs)
        for (k in 0 until subs.length()) b.dots.addView(View(requireContext()))
        markDot(0)
        b.carnetPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = markDot(position)
        })
    }

    /** The current card's dot is a long gold one; the others are small and plain. */
    private fun markDot(current: Int) {
        for (k in 0 until b.dots.childCount) b.dots.getChildAt(k).apply {
            setBackgroundResource(if (k == current) R.drawable.bg_gold else R.drawable.bg_ghost)
            layoutParams = LinearLayout.LayoutParams(dp(if (k == current) 18 else 7), dp(7)).apply { marginStart = dp(3); marginEnd = dp(3) }
        }
    }

    private inner class Cards(private val subs: JSONArray) : RecyclerView.Adapter<Cards.Holder>() {
        inner class Holder(val c: ItemCarnetBinding) : RecyclerView.ViewHolder(c.root)

        override fun getItemCount() = subs.length()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemCarnetBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(h: Holder, position: Int) {
            val o = subs.getJSONObject(position)
            val c = h.c
            c.cPlate.text = o.optString("license_plate")
            c.cPlan.text = o.optString("plan")
            c.cVehDesc.text = o.optString("vehicle")
            val afil = o.optString("afiliacion")
            c.cAfil.text = "Afiliado N° $afil"
            c.cVence.text = "Vence " + o.optString("vence")
            val left = o.optInt("washes_left_week")
            c.cWashes.text = "$left " + (if (left == 1) "lavado disponible" else "lavados disponibles") + " esta semana"
            val pending = o.optString("pending")
            c.pending.text = pending
            c.pending.visibility = if (pending.isBlank()) View.GONE else View.VISIBLE
            // One bar per digit, wider for higher digits, alternating ink and white.
            c.barcode.removeAllViews()
            afil.filter { it.isDigit() }.forEachIndexed { k, d ->
                c.barcode.addView(View(requireContext()).apply {
                    setBackgroundColor(color(if (k % 2 == 0) R.color.ink else R.color.white))
                }, LinearLayout.LayoutParams(dp(3 + 2 * (d - '0')), ViewGroup.LayoutParams.MATCH_PARENT))
            }
            c.btnRenew.setOnClickListener { b.payBox.visibility = View.VISIBLE }
        }
    }

    private fun showPlans(plans: JSONArray?) {
        b.noSub.visibility = View.VISIBLE
        b.noSubTitle.text = "Aún no tienes carnet"
        b.noSubHint.text = "Elige un plan y paga por Pago móvil con estos datos; activamos tu carnet al confirmar el pago."
        for (k in 0 until (plans?.length() ?: 0)) {
            val p = plans!!.getJSONObject(k)
            val row = LinearLayout(requireContext()).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundResource(R.drawable.bg_card); setPadding(dp(16), dp(13), dp(16), dp(13))
            }
            row.addView(TextView(requireContext()).apply {
                text = p.optString("name") + " · " + p.optString("price")
                textSize = 15f; setTypeface(typeface, Typeface.BOLD); setTextColor(color(R.color.ink))
            })
            row.addView(TextView(requireContext()).apply {
                val n = p.optInt("washes_per_week")
                text = "$n " + (if (n == 1) "lavado" else "lavados") + " por semana"; textSize = 13f; setTextColor(color(R.color.muted))
            })
            b.planList.addView(row, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                .apply { bottomMargin = dp(10) })
        }
        b.payBox.visibility = View.VISIBLE
    }

    private fun toast(m: String?) = Toast.makeText(requireContext(), m ?: "Ocurrió un error.", Toast.LENGTH_LONG).show()
    override fun onDestroyView() { super.onDestroyView(); _b = null }
}

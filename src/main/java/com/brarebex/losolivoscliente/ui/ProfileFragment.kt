/*
 * Shows the signed-in customer's profile: a header with name, contact and avatar letter, and a
 * list of their vehicles built in code from two API responses. load() fetches the account and then
 * the vehicles and rebuilds the list. Adding a vehicle, through a button or the empty-list card,
 * reloads only when the add screen returns OK. Deleting asks for confirmation, posts the delete,
 * then calls load() again. All view access goes through the binding, which exists only between
 * onCreateView and onDestroyView.
 */
package com.brarebex.losolivoscliente.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.brarebex.losolivoscliente.R
import com.brarebex.losolivoscliente.data.ApiClient
import com.brarebex.losolivoscliente.data.ApiException
import com.brarebex.losolivoscliente.data.Session
import com.brarebex.losolivoscliente.databinding.FragmentProfileBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.json.JSONObject

/** Perfil: nombre/correo de la cuenta y la lista de vehículos. */
class ProfileFragment : Fragment() {

    private var _b: FragmentProfileBinding? = null
    /**
     * Throws if read while _b is null, that is before onCreateView or after onDestroyView, so code
     * that may run after the view is gone reads _b instead.
     */
    private val b get() = _b!!
    private lateinit var api: ApiClient

    /**
     * Registered as a field initializer because launchers must be registered before the fragment
     * is started. Any result other than RESULT_OK, such as a cancelled add screen, leaves the list
     * as it is.
     */
    private val addVeh: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) load()
    }

    override fun onCreateView(i: LayoutInflater, c: ViewGroup?, s: Bundle?): View {
        _b = FragmentProfileBinding.inflate(i, c, false)
        return b.root
    }

    override fun onViewCreated(v: View, s: Bundle?) {
        api = ApiClient(Session(requireContext()))
        b.pAddVeh.setOnClickListener { addVeh.launch(Intent(requireContext(), AddVehicleActivity::class.java)) }
        b.pHistory.setOnClickListener { startActivity(Intent(requireContext(), HistoryActivity::class.java)) }
        b.pNovedades.setOnClickListener { startActivity(Intent(requireContext(), NovedadesActivity::class.java)) }
        b.pSupport.setOnClickListener { startActivity(Intent(requireContext(), SupportActivity::class.java)) }
        // Finishing the host activity after opening login keeps Back from returning to this
        // profile.
        b.pLogout.setOnClickListener {
            Session(requireContext()).clear()
            startActivity(Intent(requireContext(), LoginActivity::class.java))
            requireActivity().finish()
        }
        load()
    }

    /**
     * Truncates rather than rounds: at density 2.75, dp(14) is 38.5 and becomes 38 px.
     */
    private fun dp(n: Int) = (n * resources.displayMetrics.density).toInt()
    private fun color(res: Int) = ContextCompat.getColor(requireContext(), res)

    /**
     * The two requests run in order, so if /me fails, the vehicle list is not refreshed either.
     * Loading is hidden in the finally block on every outcome.
     */
    private fun load() {
        b.loading.visibility = View.VISIBLE
        // Tied to the view's lifecycle, so the coroutine is cancelled when the view goes away; the
        // cancellation is passed on, and only the finally block runs then, through _b.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Datos de la cuenta
                val me = api.get("/me", auth = true).optJSONObject("me")
                // If the response has no "me" object, the header keeps whatever it showed before.
                if (me != null) {
                    val name = me.optString("name").ifBlank { "Cliente" }
                    b.pName.text = name
                    val email = me.optString("app_email")
                    // The phone number is shown only when app_email is blank.
                    b.pEmail.text = email.ifBlank { me.optString("phone") }
                    b.pAvatar.text = name.firstOrNull()?.toString()?.uppercase() ?: "A"
                }
                // Vehículos
                val vehs = api.get("/me/vehicles", auth = true).optJSONArray("vehicles")
                // The list is cleared before it is refilled, so repeated loads do not stack
                // duplicate rows.
                b.vehList.removeAllViews()
                // A missing array and an empty one both show the tappable placeholder card.
                if (vehs == null || vehs.length() == 0) {
                    b.vehList.addView(emptyVehicles())
                } else {
                    for (k in 0 until vehs.length()) b.vehList.addView(vehRow(vehs.getJSONObject(k)))
                }
            } catch (e: ApiException) { toast(e.message) }
            catch (e: CancellationException) { throw e }
            catch (e: Exception) { toast("Sin conexión.") }
            finally { _b?.loading?.visibility = View.GONE }
        }
    }

    /**
     * Builds the placeholder card, which starts the same add-vehicle launcher as the button, so a
     * successful add also triggers a reload.
     */
    private fun emptyVehicles(): View {
        val box = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER_HORIZONTAL
            setBackgroundResource(R.drawable.bg_card_tap); setPadding(dp(20), dp(22), dp(20), dp(22))
            isClickable = true; isFocusable = true
            setOnClickListener { addVeh.launch(Intent(requireContext(), AddVehicleActivity::class.java)) }
        }
        box.addView(TextView(requireContext()).apply { text = "🚗"; textSize = 32f })
        box.addView(TextView(requireContext()).apply {
            text = "Aún no tienes vehículos"; textSize = 15f; setTypeface(typeface, android.graphics.Typeface.BOLD)
            setTextColor(color(R.color.ink)); setPadding(0, dp(8), 0, 0)
        })
        box.addView(TextView(requireContext()).apply {
            text = "Toca aquí para añadir el primero."; textSize = 12.5f; setTextColor(color(R.color.muted))
            setPadding(0, dp(2), 0, 0)
        })
        return box
    }

    /**
     * Builds one card: an icon, a title and subtitle column, and a delete button bound to this
     * vehicle's id and title.
     */
    private fun vehRow(o: JSONObject): View {
        // optInt gives 0 when "id" is absent, and that value is what the delete button sends.
        val id = o.optInt("id")
        val plate = o.optString("license_plate")
        // Only the exact value "taxi" counts as a taxi. Anything else, including a missing field,
        // is shown as Particular.
        val taxi = o.optString("usage_type") == "taxi"
        val type = if (taxi) "Taxi" else "Particular"
        // Blank parts are dropped before joining. For brand "Kia", model "Rio", plate "ABC123" and
        // a taxi, the title is "Kia Rio" and the subtitle is "ABC123 · Taxi". With both parts
        // blank, the title is the plate and the subtitle is just "Taxi", so the plate is not
        // repeated.
        val brandModel = listOf(o.optString("brand"), o.optString("model")).filter { it.isNotBlank() }.joinToString(" ")
        val title = brandModel.ifBlank { plate }
        val sub = if (brandModel.isBlank()) type else "$plate · $type"

        val row = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL
            setBackgroundResource(R.drawable.bg_card); setPadding(dp(14), dp(13), dp(14), dp(13))
        }
        val icon = TextView(requireContext()).apply {
            text = if (taxi) "🚕" else "🚗"; textSize = 17f; gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.bg_icon_circle)
        }
        row.addView(icon, LinearLayout.LayoutParams(dp(40), dp(40)))

        val col = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        col.addView(TextView(requireContext()).apply {
            text = title; textSize = 15f; setTypeface(typeface, android.graphics.Typeface.BOLD); setTextColor(color(R.color.ink))
        })
        col.addView(TextView(requireContext()).apply { text = sub; textSize = 12.5f; setTextColor(color(R.color.muted)) })
        // Zero width with weight 1 gives the text column all the space left between the fixed 40dp
        // icon and the 32dp delete button.
        row.addView(col, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = dp(12) })

        // Borrar (con confirmación)
        row.addView(TextView(requireContext()).apply {
            text = "✕"; setTypeface(typeface, android.graphics.Typeface.BOLD); textSize = 13f; gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.bg_icon_circle); setTextColor(color(R.color.faint))
            // The button shows only a glyph, so screen readers get the vehicle's title from this
            // description.
            contentDescription = "Borrar $title"
            setOnClickListener { confirmDelete(id, title) }
        }, LinearLayout.LayoutParams(dp(32), dp(32)).apply { marginStart = dp(10) })

        // The row sets its own layout params here, and load() adds it with them, which gives the
        // 10dp gap between cards.
        row.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            .apply { bottomMargin = dp(10) }
        return row
    }

    /**
     * Only the positive button deletes. Cancelling just closes the dialog.
     */
    private fun confirmDelete(id: Int, title: String) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Borrar vehículo")
            .setMessage("¿Borrar “$title”? Esta acción no se puede deshacer.")
            .setPositiveButton("Borrar") { _, _ -> deleteVehicle(id) }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    /**
     * On success, the spinner stays visible because load() hides it when it finishes. The failure
     * branches hide it themselves, since no reload follows.
     */
    private fun deleteVehicle(id: Int) {
        b.loading.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                api.post("/me/vehicles/$id/delete", auth = true)
                toast("Vehículo borrado.")
                load()
            } catch (e: ApiException) { b.loading.visibility = View.GONE; toast(e.message) }
            catch (e: CancellationException) { throw e }
            catch (e: Exception) { b.loading.visibility = View.GONE; toast("Sin conexión.") }
        }
    }

    /**
     * A null message, such as an exception without one, falls back to a generic error text.
     */
    private fun toast(m: String?) = Toast.makeText(requireContext(), m ?: "Ocurrió un error.", Toast.LENGTH_LONG).show()
    /**
     * Dropping the binding here releases the destroyed view hierarchy. Any later read of b throws.
     */
    override fun onDestroyView() { super.onDestroyView(); _b = null }
}

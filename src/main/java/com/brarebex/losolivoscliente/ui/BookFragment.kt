/*
 * Runs the booking screen: it loads the user's vehicles and the service catalog, then lists the
 * open time windows for the chosen vehicle and service and books one after a confirmation dialog.
 * `loadBase` drives the first pass: vehicles first, then the car chips and `applyVehicle`, then
 * the catalog and service chips, and finally `loadWindows`. Picking a car or a service changes the
 * shared selection fields (`vehicleId`, `selectedService`) and calls `loadWindows` again. `winJob`
 * makes sure only the latest availability request draws rows. All view access goes through the
 * binding, which only exists between `onCreateView` and `onDestroyView`.
 */
package com.brarebex.losolivoscliente.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.brarebex.losolivoscliente.R
import com.brarebex.losolivoscliente.data.ApiClient
import com.brarebex.losolivoscliente.data.ApiException
import com.brarebex.losolivoscliente.data.Session
import com.brarebex.losolivoscliente.data.vehicleLabel
import com.brarebex.losolivoscliente.databinding.FragmentBookBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/** Agendar: servicios como chips, ventanas con badge de cupos. */
class BookFragment : Fragment() {
    /**
     * The binding is nullable so it can be dropped in `onDestroyView`; the `b` getter throws if it
     * is used after that.
     */
    private var _b: FragmentBookBinding? = null
    private val b get() = _b!!
    /**
     * This is assigned in `onViewCreated`, so any request made before the view exists would throw.
     */
    private lateinit var api: ApiClient

    /**
     * This is an index into `services`, not a service id; each catalog load resets it to 0.
     */
    private var selectedService = 0
    private val services = ArrayList<Triple<Int, String, Int>>() // id,name,dur
    /**
     * The value 0 means no vehicle has been applied yet, and `loadWindows` returns early while it
     * stays 0.
     */
    private var vehicleId = 0
    private var vehiclePlate = ""
    /**
     * This is only compared with "taxi", to pick the wording of the empty-windows message.
     */
    private var vehicleUsage = "particular"
    private var vehiclesArr: JSONArray? = null  // todos los carros del usuario
    /** The windows request in flight; a newer one cancels it, so only the last choice's windows show. */
    private var winJob: Job? = null

    /**
     * A successful return from the add-vehicle screen reruns the whole load, so the new car shows
     * up and gets selected if it is the only one.
     */
    private val addVeh = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) loadBase()
    }

    override fun onCreateView(i: LayoutInflater, c: ViewGroup?, s: Bundle?): View {
        _b = FragmentBookBinding.inflate(i, c, false); return b.root
    }

    override fun onViewCreated(v: View, s: Bundle?) {
        api = ApiClient(Session(requireContext()))
        loadBase()
    }

    /**
     * Converts dp to pixels, truncating the result: at a density of 2.75, dp(16) gives 44.
     */
    private fun dp(n: Int) = (n * resources.displayMetrics.density).toInt()
    private fun color(res: Int) = ContextCompat.getColor(requireContext(), res)

    /**
     * Errors from either request hide the spinner and show a toast. `CancellationException` is
     * rethrown so that a cancel caused by destroying the view is not shown as "Sin conexión.".
     */
    private fun loadBase() {
        b.loading.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val vr = api.get("/me/vehicles", true)
                val vehs = vr.optJSONArray("vehicles")
                // With no vehicles the catalog is never fetched, and the empty state offers to add
                // one.
                if (vehs == null || vehs.length() == 0) {
                    b.loading.visibility = View.GONE; showNoVehicle(); return@launch
                }
                // This is set before `applyVehicle` so that it can redraw the chips with the new
                // selection. The chips `renderCarChips` draws here still mark the previous
                // `vehicleId`.
                vehiclesArr = vehs
                renderCarChips(vehs)
                // Mantén el carro seleccionado si ya existe; si no, el primero
                val pick = (0 until vehs.length()).firstOrNull {
                    vehs.getJSONObject(it).optInt("id") == vehicleId
                } ?: 0
                // On the first load `services` is still empty, so `applyVehicle` skips
                // `loadWindows`. The call after the catalog below fetches the windows once it is in.
                applyVehicle(vehs.getJSONObject(pick))
                b.vehLine.visibility = View.VISIBLE
                b.secService.visibility = View.VISIBLE; b.tvWinTitle.visibility = View.VISIBLE

                // The catalog is fetched after the vehicles on every load.
                val sr = api.get("/catalog/services")
                val svcs = sr.optJSONArray("services")
                // The list is cleared first so that a reload after adding a vehicle does not
                // duplicate the chips.
                services.clear()
                if (svcs != null) for (k in 0 until svcs.length()) {
                    val o = svcs.getJSONObject(k)
                    services.add(Triple(o.optInt("id"), o.optString("name"), o.optInt("duration_min")))
                }
                selectedService = 0; renderServiceChips()
                // The spinner stays up while `loadWindows` runs, which hides it in its own
                // `finally`; with no services it has to be hidden here.
                if (services.isNotEmpty()) loadWindows() else b.loading.visibility = View.GONE
            } catch (e: ApiException) { b.loading.visibility = View.GONE; toast(e.message) }
            catch (e: CancellationException) { throw e }
            catch (e: Exception) { b.loading.visibility = View.GONE; toast("Sin conexión.") }
        }
    }

    /**
     * Hides every booking section and turns the shared empty view into an add-vehicle prompt that
     * is launched through `addVeh`.
     */
    private fun showNoVehicle() {
        b.vehLine.visibility = View.GONE; b.secService.visibility = View.GONE
        b.tvWinTitle.visibility = View.GONE; b.windows.removeAllViews()
        b.empty.root.visibility = View.VISIBLE
        b.empty.eEmoji.text = "🚗"; b.empty.eTitle.text = "Registra tu vehículo"
        b.empty.eSub.text = "Para agendar necesitamos saber qué carro traes."
        b.empty.eAction.text = "Añadir vehículo"; b.empty.eAction.visibility = View.VISIBLE
        b.empty.eAction.setOnClickListener { addVeh.launch(Intent(requireContext(), AddVehicleActivity::class.java)) }
    }

    private fun renderServiceChips() {
        // The whole row is rebuilt on every selection, which is what recolours the chips.
        b.serviceChips.removeAllViews()
        services.forEachIndexed { i, (_, name, dur) ->
            val sel = i == selectedService
            val v = TextView(requireContext()).apply {
                text = "$name\n~$dur min"; setTypeface(typeface, Typeface.BOLD); textSize = 13f
                setPadding(dp(16), dp(11), dp(16), dp(11)); gravity = Gravity.CENTER
                setBackgroundResource(if (sel) R.drawable.bg_chip_sel else R.drawable.bg_input)
                setTextColor(color(if (sel) R.color.ink else R.color.muted))
                // Tapping the chip that is already selected still redraws the row and refetches
                // the windows.
                setOnClickListener { selectedService = i; renderServiceChips(); loadWindows() }
            }
            b.serviceChips.addView(v, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginEnd = dp(10) })
        }
    }

    /** Selector de carros (solo si hay 2+). Tocar uno cambia el carro para agendar. */
    private fun renderCarChips(vehs: JSONArray) {
        if (vehs.length() <= 1) { b.carSelector.visibility = View.GONE; return }
        b.carSelector.visibility = View.VISIBLE
        b.carChips.removeAllViews()
        for (i in 0 until vehs.length()) {
            val v = vehs.getJSONObject(i)
            // The highlight follows the current `vehicleId`, which `applyVehicle` must set before
            // it redraws.
            val sel = v.optInt("id") == vehicleId
            val chip = TextView(requireContext()).apply {
                text = v.optString("license_plate").ifBlank { "Carro" }
                setTypeface(typeface, Typeface.BOLD); textSize = 13f
                setPadding(dp(16), dp(9), dp(16), dp(9))
                setBackgroundResource(if (sel) R.drawable.bg_chip_sel else R.drawable.bg_input)
                setTextColor(color(if (sel) R.color.ink else R.color.muted))
                // Each chip captures its own JSON object, and tapping the current car does
                // nothing.
                setOnClickListener { if (v.optInt("id") != vehicleId) applyVehicle(v) }
            }
            b.carChips.addView(chip, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginEnd = dp(10) })
        }
    }

    /** Selecciona un carro: actualiza la línea, recolorea los chips y recarga las ventanas. */
    private fun applyVehicle(v: JSONObject) {
        // These fields are set before `loadWindows` reads them, and `confirm` later shows the
        // plate.
        vehicleId = v.optInt("id")
        vehiclePlate = v.optString("license_plate")
        vehicleUsage = v.optString("usage_type")
        b.vehLine.text = "🚗  " + vehicleLabel(v)
        // `vehiclesArr` is null until `loadBase` stores it, and in that case no chips are redrawn.
        vehiclesArr?.let { renderCarChips(it) }
        if (services.isNotEmpty()) loadWindows()
    }

    private fun loadWindows() {
        if (services.isEmpty() || vehicleId == 0) return  // aún sin servicios/vehículo cargados
        // The index is always in range here: it is reset to 0 on reload and otherwise set from
        // `forEachIndexed`.
        val svcId = services[selectedService].first
        // Old rows and the empty view are cleared before the request, so windows for the previous
        // choice are never left showing.
        b.windows.removeAllViews(); b.empty.root.visibility = View.GONE
        b.loading.visibility = View.VISIBLE
        winJob?.cancel()
        // The `finally` uses `_b?` because the view may already be gone when the job ends or is
        // cancelled.
        winJob = viewLifecycleOwner.lifecycleScope.launch {
            try {
                // The request asks for two days of windows for the current vehicle and service.
                val r = api.get("/availability", true, mapOf(
                    "vehicle_id" to vehicleId.toString(), "service_id" to svcId.toString(), "days" to "2"))
                val wins = r.optJSONArray("windows")
                if (wins == null || wins.length() == 0) {
                    b.empty.root.visibility = View.VISIBLE
                    b.empty.eEmoji.text = "⏳"; b.empty.eTitle.text = "Sin horarios por ahora"
                    b.empty.eSub.text = if (vehicleUsage == "taxi")
                        "Las ventanas se abren durante el día. Vuelve a revisar en un rato."
                        else "Prueba de nuevo más tarde, se liberan cupos durante el día."
                    b.empty.eAction.visibility = View.GONE
                } else {
                    // A header is added only when the day changes. For example, two "Lun" windows
                    // followed by a "Mar" window give the header LUN, two rows, the header MAR and
                    // one row. A blank day adds no header.
                    var lastDay = ""
                    for (k in 0 until wins.length()) {
                        val w = wins.getJSONObject(k)
                        val cuando = w.optString("cuando")
                        val (day, time) = splitWindow(cuando)
                        if (day.isNotBlank() && day != lastDay) { b.windows.addView(dayHeader(day)); lastDay = day }
                        // Each row carries the service id it was loaded for, so booking does not
                        // reread `selectedService`.
                        b.windows.addView(windowRow(cuando, time, w.optInt("cupos"), w.optString("inicio_utc"), svcId))
                    }
                }
            } catch (e: ApiException) { toast(e.message)
            } catch (e: CancellationException) { throw e
            } catch (e: Exception) { toast("Sin conexión.")
            } finally { _b?.loading?.visibility = View.GONE }
        }
    }

    /** Separa la etiqueta en (día, "inicio – fin"); si no se puede, ("", etiqueta). */
    private fun splitWindow(cuando: String): Pair<String, String> {
        // Example: "Lun 12, 08:00 a 09:30" gives ("Lun 12", "08:00 – 09:30"). A missing or leading
        // comma, or fewer than two times, returns ("", label).
        val comma = cuando.indexOf(',')
        if (comma <= 0) return "" to cuando
        // Times are searched across the whole label, so the first two matches win wherever they
        // appear.
        val times = Regex("\\d{1,2}:\\d{2}").findAll(cuando).map { it.value }.toList()
        return if (times.size >= 2) cuando.substring(0, comma).trim() to "${times[0]} – ${times[1]}"
        else "" to cuando
    }

    private fun dayHeader(day: String): TextView = TextView(requireContext()).apply {
        text = day.uppercase(); setTypeface(typeface, Typeface.BOLD); textSize = 12f; letterSpacing = 0.1f
        setTextColor(color(R.color.faint)); setPadding(dp(4), dp(8), 0, dp(8))
    }

    /**
     * The time column has weight 1, so the badge and the arrow sit at the right; tapping the row
     * opens `confirm` with the full label.
     */
    private fun windowRow(cuando: String, time: String, cupos: Int, startUtc: String, svcId: Int): View {
        val row = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL
            setBackgroundResource(R.drawable.bg_card_tap); setPadding(dp(16), dp(15), dp(14), dp(15))
            isClickable = true; isFocusable = true; setOnClickListener { confirm(cuando, startUtc, svcId) }
        }
        row.addView(TextView(requireContext()).apply {
            text = time; setTypeface(typeface, Typeface.BOLD); textSize = 16.5f; setTextColor(color(R.color.ink))
        }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(TextView(requireContext()).apply {
            // Example: 1 gives "1 cupo", while 0 or 3 give "0 cupos" and "3 cupos".
            text = "$cupos cupo" + (if (cupos == 1) "" else "s"); textSize = 12f; setTypeface(typeface, Typeface.BOLD)
            setBackgroundResource(R.drawable.bg_chip_live); setPadding(dp(10), dp(5), dp(10), dp(5))
            setTextColor(color(R.color.ok_text))
        })
        row.addView(TextView(requireContext()).apply {
            text = "›"; setTypeface(typeface, Typeface.BOLD); textSize = 18f; setTextColor(color(R.color.faint))
            setPadding(dp(10), 0, 0, 0)
        })
        // The params are set on the row itself because `loadWindows` adds it without any.
        row.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { bottomMargin = dp(10) }
        return row
    }

    /**
     * The message reads the current plate, and `book` reads the current `vehicleId` when it is
     * confirmed.
     */
    private fun confirm(cuando: String, startUtc: String, svcId: Int) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Confirmar cita")
            .setMessage("$vehiclePlate\n$cuando")
            .setPositiveButton("Agendar") { _, _ -> book(startUtc, svcId) }
            .setNegativeButton("Cancelar", null).show()
    }

    /**
     * On success the spinner is left showing while the appointments screen opens; only errors hide
     * it.
     */
    private fun book(startUtc: String, svcId: Int) {
        b.loading.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val body = JSONObject().put("vehicle_id", vehicleId).put("service_id", svcId).put("start_utc", startUtc)
                val r = api.post("/appointments", body, true)
                toast("¡Cita agendada! " + r.optString("appointment_name", ""))
                startActivity(Intent(requireContext(), AppointmentsActivity::class.java))
            } catch (e: ApiException) { b.loading.visibility = View.GONE; toast(e.message)
            } catch (e: CancellationException) { throw e
            } catch (e: Exception) { b.loading.visibility = View.GONE; toast("Sin conexión.") }
        }
    }

    /**
     * A null message, for example from an exception without one, falls back to a generic error
     * text.
     */
    private fun toast(m: String?) =
        Toast.makeText(requireContext(), m ?: "Ocurrió un error.", Toast.LENGTH_LONG).show()
    /**
     * Dropping the binding keeps the destroyed view from being held by the fragment.
     */
    override fun onDestroyView() { super.onDestroyView(); _b = null }
}

package com.brarebex.losolivoscliente.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.brarebex.losolivoscliente.BuildConfig
import com.brarebex.losolivoscliente.R
import com.brarebex.losolivoscliente.data.ApiClient
import com.brarebex.losolivoscliente.data.ApiException
import com.brarebex.losolivoscliente.data.AppEvents
import com.brarebex.losolivoscliente.data.ArrivalTrackingService
import com.brarebex.losolivoscliente.data.Home
import com.brarebex.losolivoscliente.data.Session
import com.brarebex.losolivoscliente.data.Vehicle
import com.brarebex.losolivoscliente.data.freshLocationOrNull
import com.brarebex.losolivoscliente.databinding.FragmentHomeBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class HomeFragment : Fragment() {

    private var _binding: FragmentHomeBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, when _binding is null.
     */
    private val b get() = _binding!!
    private lateinit var api: ApiClient
    private var home: Home? = null
    /**
     * 0 means no choice was made. The first render then adopts the server's pick, and later loads
     * send it as vehicle_id.
     */
    private var selectedVehicleId: Int = 0   // 0 = el que aplique el server
    private var inFlight = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        return b.root
    }

    private val addVehicleLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) { res -> if (res.resultCode == android.app.Activity.RESULT_OK) load() }

    private val locPerm = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.RequestPermission()) {}

    // Permiso de ubicación en segundo plano: si se concede, arranca el
    // rastreo de llegada que quedó pendiente.
    private var pendingArrivalApptId = 0
    /**
     * The pending id is cleared whether or not the permission is granted, so a later grant cannot
     * start tracking for an old appointment.
     */
    private val bgLocPerm = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted && pendingArrivalApptId > 0) {
            ArrivalTrackingService.start(requireContext(), pendingArrivalApptId)
        }
        pendingArrivalApptId = 0
    }

    // Arranca el rastreo de llegada si hay permiso de ubicación; desde
    // Android 10 hace falta además el de segundo plano, que se pide si falta.
    private fun maybeStartArrivalTracking(appointmentId: Int) {
        // optInt gives 0 when the response has no appointment_id, so that case starts no tracking.
        if (appointmentId <= 0) return
        // Without fine location, tracking is skipped silently. That permission is only requested
        // in onViewCreated.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) return
        // Antes de Android 10 la ubicación de fondo viene con la normal.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ArrivalTrackingService.start(requireContext(), appointmentId)
            return
        }
        val hasBg = ContextCompat.checkSelfPermission(
            requireContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED
        if (hasBg) {
            ArrivalTrackingService.start(requireContext(), appointmentId)
        } else {
            pendingArrivalApptId = appointmentId
            bgLocPerm.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        api = ApiClient(Session(requireContext()))
        b.refresh.setOnRefreshListener { load() }
        b.hero.setOnClickListener { onHeroTap() }
        // Pedir permiso de ubicación
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            locPerm.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        // Tocar la próxima cita abre Mis citas
        b.nextCard.setOnClickListener {
            startActivity(android.content.Intent(requireContext(), AppointmentsActivity::class.java))
        }
        // Versión visible abajo
        b.tvVersion.text = "Multiservicios Los Olivos · v${BuildConfig.VERSION_NAME}"
        // Cuando cambian los datos se recarga el inicio en silencio,
        // mientras la vista esté iniciada.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and starts again on return, so no
            // reloads run in the background.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                AppEvents.dataChanged.collect { load(silent = true) }
            }
        }
        load()
    }

    /**
     * The first load comes from onViewCreated; this reload only runs once data exists. A
     * successful reload renders again, which restarts the polling that onPause stopped.
     */
    override fun onResume() { super.onResume(); if (home != null) load() }

    // Refresco periódico mientras el fragmento está visible.
    private val pollHandler = android.os.Handler(android.os.Looper.getMainLooper())
    private val pollRunnable = object : Runnable {
        // Each run posts the next one, giving a silent reload every POLL_MS while polling is true.
        override fun run() { load(silent = true); pollHandler.postDelayed(this, POLL_MS) }
    }
    private var polling = false

    override fun onPause() { super.onPause(); setPolling(false) }

    private fun setPolling(on: Boolean) {
        // render calls this on every successful load, so repeat calls must do nothing. Clearing
        // callbacks first keeps only one chain of 15 s posts alive.
        if (on == polling) return
        polling = on
        pollHandler.removeCallbacks(pollRunnable)
        if (on) pollHandler.postDelayed(pollRunnable, POLL_MS)
    }

    fun load(silent: Boolean = false) {
        // A call while another load is running returns at once and is not queued, except a car
        // chosen meanwhile (see finally). The flag is cleared only in the finally block, so every
        // launched load releases it.
        if (inFlight) return           // evita cargas empalmadas (abrir + resume + auto)
        inFlight = true
        // The spinner shows only while nothing has loaded yet. Later manual loads rely on the
        // pull-to-refresh indicator.
        if (!silent) b.loading.isVisible = home == null   // parpadeo solo la 1ª vez
        val asked = selectedVehicleId
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Se pide /home para el carro seleccionado, si hay uno.
                val q = if (selectedVehicleId > 0) mapOf("vehicle_id" to selectedVehicleId.toString()) else null
                val h = Home.from(api.get("/home", auth = true, query = q))
                home = h
                render(h)
            } catch (e: ApiException) {
                // A 401 logs out even on silent loads. Other errors only show a toast when the
                // load was not silent.
                if (e.status == 401) logout() else if (!silent) toast(e.message)
            } catch (e: CancellationException) { throw e
            } catch (e: Exception) {
                if (!silent) toast("Sin conexión. Desliza para reintentar.")
            } finally {
                // This also hides the spinner that bookNow shows, since bookNow ends by calling
                // load. The view may be gone when this load was cancelled with it.
                inFlight = false
                _binding?.loading?.isVisible = false
                _binding?.refresh?.isRefreshing = false
                // A car chosen on a chip while this load ran is loaded now.
                if (_binding != null && asked > 0 && asked != selectedVehicleId) load(silent)
            }
        }
    }

    private fun render(h: Home) {
        // Sincroniza el carro seleccionado con el que el server aplicó (preferido)
        if (selectedVehicleId == 0) selectedVehicleId = h.selectedVehicleId
        renderCarChips(h)
        // The callback captures this render's appointment id, not whatever a later load returns.
        ChannelBanner.bind(b.channelBanner, h.nextProgress, onPickedUp = { ackPickedUp(h.nextAppointmentId) })
        // Refrescar seguido mientras la pantalla está visible.
        setPolling(true)

        // Cupo disponible ahora o no
        b.chipLive.text = if (h.walkinAvailable) "🟢  Hay cupo ahora · te atienden ya"
                          else "🔴  Vuelve a intentarlo en un rato"

        val v = h.vehicle
        val svc = h.service
        if (v != null) {
            val name = svc?.name ?: "Lavado"
            val dur = svc?.let { " · ~${it.durationMin} min" } ?: ""
            b.heroSub.text = "${v.title} · ${v.plate} · $name$dur"
            if (v.usageType == "taxi") {
                // Taxis: se agenda una cita
                b.heroKicker.text = "PIDE TU CITA"
                b.heroTitle.text = "Agendar"
            } else if (!h.walkinAvailable) {
                b.heroKicker.text = "AHORA MISMO"
                b.heroTitle.text = h.walkinReason.ifBlank { "Sin cupo ahora" }
            } else {
                b.heroKicker.text = "UN TOQUE Y LISTO"
                b.heroTitle.text = "Lavar ahora"
            }
        } else {
            b.heroKicker.text = "UN TOQUE Y LISTO"
            b.heroTitle.text = "Registrar mi vehículo"
            b.heroSub.text = "Aún no tienes un vehículo"
        }

        // Cuota semanal: cuántos lavados te quedan esta semana
        val left = h.washesLeftWeek
        if (left != null) {
            b.quotaCard.isVisible = true
            b.quotaText.text = when (left) {
                0 -> "Ya usaste tus lavados de esta semana"
                1 -> "Te queda 1 lavado esta semana"
                else -> "Te quedan $left lavados esta semana"
            }
        } else {
            b.quotaCard.isVisible = false
        }

        // Reserva hecha en el local y aún sin llegar ni terminar: se avisa
        // que el puesto ya está apartado.
        val progress = h.nextProgress
        // A null progress passes both checks, so a same-day booking with no progress yet still
        // shows the reservation text.
        if (h.nextBookedNow && progress?.inYard != true && progress?.isDone() != true) {
            b.nextTitle.text = "Reserva en el local"
            b.nextSub.text = "Te apartamos el puesto. Avísanos en Mis citas cuando llegues."
        } else
        if (h.nextAppointment != null) {
            b.nextTitle.text = ChannelBanner.cardTitle(progress)
            b.nextSub.text = h.nextAppointment
        } else {
            b.nextTitle.text = "No tienes citas"
            // This reads the hero title set above, so the hero must be filled in before this card.
            b.nextSub.text = "Toca “${b.heroTitle.text}” para empezar"
        }
    }

    /** Chips de carro sobre el hero (clientes con varios vehículos). */
    private fun renderCarChips(h: Home) {
        // With one vehicle or none, the selector is hidden and old chips are not cleared.
        if (h.vehicles.size <= 1) { b.carSelector.isVisible = false; return }
        b.carSelector.isVisible = true
        b.carChips.removeAllViews()
        val d = resources.displayMetrics.density
        // With density 2.0, dp(14) is 28 pixels.
        fun dp(v: Int) = (v * d).toInt()
        // Chip marcado: el carro elegido o, si no hay, el que aplicó el server.
        val currentId = if (selectedVehicleId > 0) selectedVehicleId else h.selectedVehicleId
        h.vehicles.forEach { veh ->
            val on = veh.id == currentId
            val chip = TextView(requireContext()).apply {
                // La patente; si está vacía, el nombre del vehículo.
                text = if (veh.plate.isNullOrBlank()) veh.title else veh.plate
                textSize = 13f
                setTypeface(typeface, android.graphics.Typeface.BOLD)
                setPadding(dp(14), dp(8), dp(14), dp(8))
                setBackgroundResource(if (on) R.drawable.bg_chip_sel else R.drawable.bg_ghost)
                setTextColor(resources.getColor(if (on) R.color.on_gold else R.color.muted, null))
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply { marginEnd = dp(8) }
                setOnClickListener {
                    // Tapping the chip that is already marked does nothing.
                    if (veh.id != currentId) {
                        selectedVehicleId = veh.id
                        load()   // recarga /home del carro elegido (chips + hero + cupo)
                    }
                }
            }
            b.carChips.addView(chip)
        }
    }

    /**
     * Toque en el hero: registrar vehículo, agendar (taxi), explicar por qué
     * no hay cupo, o confirmar el lavado ahora.
     */
    private fun onHeroTap() {
        val h = home ?: return
        val v = h.vehicle
        if (v == null) { startActivity(android.content.Intent(requireContext(), SetupActivity::class.java)); return }

        // Taxi: va a la pestaña de agendar.
        if (v.usageType == "taxi") { (activity as? MainActivity)?.goTo(R.id.tab_book); return }
        // Sin cupo ahora: se explica el motivo.
        if (!h.walkinAvailable) {
            toast(h.walkinReason.ifBlank { "Sin cupo ahora." })
            return
        }
        // Ya tiene una cita: ofrecer venir ahora cancelando esa cita.
        if (h.nextAppointment != null) {
            // Confirming sends replace = true, which asks the server to cancel the existing
            // appointment.
            MaterialAlertDialogBuilder(requireContext())
                .setTitle("Ya tienes una cita")
                .setMessage("Tienes una cita agendada (${h.nextAppointment}). ¿Prefieres venir AHORA? Cancelaremos esa cita.")
                .setPositiveButton("Venir ahora") { _, _ -> confirmWashNow(v, replace = true) }
                .setNegativeButton("Mantener cita", null)
                .show()
            return
        }
        // Sin cita y con cupo: confirmar el lavado ahora.
        confirmWashNow(v, replace = false)
    }

    private fun confirmWashNow(v: Vehicle, replace: Boolean) {
        val svc = home?.service
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("¿Lavar ahora?")
            .setMessage("${v.title} · ${v.plate}\nTe apartamos el puesto y el lavador.\nLlega cuando quieras en los próximos minutos — el servicio se define al llegar.")
            .setPositiveButton("Confirmar") { _, _ -> bookNow(v.id, svc?.id ?: 0, replace) }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    /** Ubicación actual fresca. null si no hay permiso o no se obtiene. */
    private suspend fun currentLatLng(): Pair<Double?, Double?> {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) return null to null
        val fix = freshLocationOrNull(requireContext())
        // A missing fix also gives a pair of nulls, the same as missing permission.
        return if (fix != null) fix.latitude to fix.longitude else null to null
    }

    private fun bookNow(vehicleId: Int, serviceId: Int, replace: Boolean) {
        b.loading.isVisible = true
        viewLifecycleOwner.lifecycleScope.launch {
            // This runs before the try block. Without permission or a fix, both values are null
            // and lat and lng are left out of the body.
            val (lat, lng) = currentLatLng()   // se manda la ubicación si se obtuvo
            try {
                val body = org.json.JSONObject()
                    .put("vehicle_id", vehicleId)
                    .put("service_id", serviceId)
                    .put("replace", replace)
                if (lat != null) body.put("lat", lat)
                if (lng != null) body.put("lng", lng)
                val res = api.post("/appointments/now", body, auth = true)
                val name = res.optString("appointment_name", "tu lavado")
                // optBoolean gives false when the key is missing, so arrival tracking is
                // attempted.
                val arrived = res.optBoolean("arrived")
                toast(if (arrived) "¡Listo! $name — te esperamos 🚗" else "Reserva lista: $name. Te avisaremos apenas detectemos tu llegada.")
                if (!arrived) maybeStartArrivalTracking(res.optInt("appointment_id"))
                load()
            } catch (e: ApiException) {
                b.loading.isVisible = false
                toast(e.message)
            } catch (e: CancellationException) { throw e
            } catch (e: Exception) {
                b.loading.isVisible = false
                toast("Sin conexión. Reintenta.")
            }
        }
    }

    /** Avisa al server que el cliente ya recogió su vehículo. */
    private fun ackPickedUp(appointmentId: Int) {
        // Ids of 0 or less come from a home with no next appointment and are ignored.
        if (appointmentId <= 0) return
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                api.post("/appointments/$appointmentId/picked_up", auth = true)
                load()
            } catch (e: ApiException) { toast(e.message) }
              catch (e: CancellationException) { throw e }
              catch (e: Exception) { toast("Sin conexión. Intenta de nuevo.") }
        }
    }

    /**
     * The session is cleared before the login screen opens, and the host activity is finished so
     * Back cannot return here.
     */
    private fun logout() { Session(requireContext()).clear(); startActivity(android.content.Intent(requireContext(), LoginActivity::class.java)); requireActivity().finish() }
    /**
     * A null message, such as an ApiException with none, falls back to a generic error text.
     */
    private fun toast(m: String?) = Toast.makeText(requireContext(), m ?: "Ocurrió un error.", Toast.LENGTH_LONG).show()
    /**
     * Polling stops before the binding is dropped, so a queued run cannot reach b after the view
     * is gone.
     */
    override fun onDestroyView() { super.onDestroyView(); setPolling(false); _binding = null }

    companion object {
        /** Intervalo del refresco periódico: 15 s. */
        private const val POLL_MS = 15_000L
    }
}

/*
 * Builds a Home value from one JSON object. Home.from reads every field through org.json's opt
 * getters, so missing keys give 0, false, empty strings or null rather than exceptions. Nested
 * objects are passed on to the Vehicle, Service, Me and ChannelBanner.Progress parsers.
 */
package com.brarebex.losolivoscliente.data

import com.brarebex.losolivoscliente.ui.ChannelBanner
import org.json.JSONObject

/**
 * selectedVehicleId and nextAppointmentId are 0 when their keys are absent, and washesLeftWeek is
 * null only when there is no subscription object.
 */
data class Home(
    val me: Me,
    val vehicle: Vehicle?,
    val vehicles: List<Vehicle>,
    val selectedVehicleId: Int,
    val service: Service?,
    val walkinAvailable: Boolean,
    val walkinReason: String,
    val washesLeftWeek: Int?,
    val hasSubscription: Boolean,
    val nextAppointment: String?,
    val nextAppointmentId: Int,
    val nextProgress: ChannelBanner.Progress?,
    val nextBookedNow: Boolean
) {
    companion object {
        fun from(o: JSONObject): Home {
            // hasSubscription depends only on this object being present, so a subscription without
            // "washes_left_week" still counts, with 0 washes left.
            val sub = o.optJSONObject("subscription")
            val nextObj = o.optJSONObject("next_appointment")
            val vArr = o.optJSONArray("vehicles")
            // With no "vehicles" array the range is empty, so the !! is never reached, and entries
            // for which Vehicle.from returns null are dropped.
            val vehicles = (0 until (vArr?.length() ?: 0)).mapNotNull { Vehicle.from(vArr!!.optJSONObject(it)) }
            // Me.from always receives an object, which is empty when "me" is absent.
            return Home(
                me = Me.from(o.optJSONObject("me") ?: JSONObject()),
                vehicle = Vehicle.from(o.optJSONObject("default_vehicle")),
                vehicles = vehicles,
                selectedVehicleId = o.optInt("selected_vehicle_id"),
                service = Service.from(o.optJSONObject("default_service")),
                walkinAvailable = o.optBoolean("walkin_available"),
                walkinReason = o.optString("walkin_reason"),
                washesLeftWeek = sub?.optInt("washes_left_week"),
                hasSubscription = sub != null,
                nextAppointment = nextObj?.let {
                    // Falls back from "cuando" to "start_local", then to the first 16 chars of "start"
                    val c = it.optString("cuando").ifBlank { it.optString("start_local") }
                        .ifBlank { it.optString("start").take(16) }
                    "${it.optString("service")} · $c"
                },
                nextAppointmentId = nextObj?.optInt("id") ?: 0,
                nextProgress = ChannelBanner.Progress.from(nextObj),
                nextBookedNow = nextObj?.optBoolean("booked_now") ?: false
            )
        }
    }
}

package com.brarebex.losolivoscliente.data

import org.json.JSONObject

data class Vehicle(val id: Int, val title: String, val plate: String, val usageType: String) {
    companion object {
        /** Null when there is no object; the title is brand and model, or the plate when both are blank. */
        fun from(o: JSONObject?): Vehicle? = o?.let {
            val plate = it.optString("license_plate")
            Vehicle(it.optInt("id"), brandModel(it).ifBlank { plate }, plate, it.optString("usage_type"))
        }
    }
}

private fun brandModel(v: JSONObject) =
    listOf(v.optString("brand"), v.optString("model")).filter { it.isNotBlank() }.joinToString(" ")

/** One line naming a vehicle, such as "Toyota Corolla · ABC123 · Taxi"; blank parts are left out. */
fun vehicleLabel(v: JSONObject): String =
    listOf(brandModel(v), v.optString("license_plate"), if (v.optString("usage_type") == "taxi") "Taxi" else "Particular")
        .filter { it.isNotBlank() }.joinToString(" · ")

package com.brarebex.losolivoscliente.data

import org.json.JSONObject

/** A wash service of the catalog. */
data class Service(val id: Int, val name: String, val durationMin: Int) {
    companion object {
        fun from(o: JSONObject?): Service? = o?.let { Service(it.optInt("id"), it.optString("name"), it.optInt("duration_min")) }
    }
}

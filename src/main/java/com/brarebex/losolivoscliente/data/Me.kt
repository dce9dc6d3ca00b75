package com.brarebex.losolivoscliente.data

import org.json.JSONObject

/** The account as /me and /home give it. */
data class Me(val name: String, val email: String, val phone: String, val phoneVerified: Boolean) {
    companion object {
        fun from(o: JSONObject) = Me(
            o.optString("name"), o.optString("app_email"), o.optString("phone"), o.optBoolean("phone_verified")
        )
    }
}

package com.brarebex.losolivoscliente.data

import android.content.Context

/** The API token of the logged-in user, kept in SharedPreferences. */
class Session(context: Context) {
    private val prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    var token: String?
        get() = prefs.getString("token", null)
        set(value) { prefs.edit().putString("token", value).apply() }

    val isLoggedIn get() = !token.isNullOrBlank()

    fun clear() { prefs.edit().clear().apply() }
}

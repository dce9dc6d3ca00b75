package com.brarebex.losolivoscliente.ui

import android.os.Bundle
import android.view.View
import com.brarebex.losolivoscliente.databinding.ActivityNovedadesBinding
import org.json.JSONObject

/** Novedades del autolavado. */
class NovedadesActivity : ListActivity("/novedades", "items", "No hay novedades por ahora.") {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val b = ActivityNovedadesBinding.inflate(layoutInflater)
        setUp(b.root, b.btnClose, b.list, b.loading, b.empty)
    }

    override fun row(o: JSONObject): View =
        card(o.optString("title"), o.optString("body"), o.optString("date"))
}

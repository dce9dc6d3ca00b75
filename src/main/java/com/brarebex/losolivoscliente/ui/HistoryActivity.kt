package com.brarebex.losolivoscliente.ui

import android.os.Bundle
import android.view.View
import com.brarebex.losolivoscliente.databinding.ActivityHistoryBinding
import org.json.JSONObject

/** Historial: los lavados ya retirados. */
class HistoryActivity : ListActivity("/me/history", "washes", "Aún no tienes lavados.") {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val b = ActivityHistoryBinding.inflate(layoutInflater)
        setUp(b.root, b.btnClose, b.list, b.loading, b.empty)
    }

    override fun row(o: JSONObject): View =
        card(o.optString("service"), o.optString("cuando"), o.optString("license_plate"))
}

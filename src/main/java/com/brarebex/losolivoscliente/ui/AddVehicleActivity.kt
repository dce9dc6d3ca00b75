package com.brarebex.losolivoscliente.ui

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.brarebex.losolivoscliente.data.ApiClient
import com.brarebex.losolivoscliente.data.ApiException
import com.brarebex.losolivoscliente.data.Session
import com.brarebex.losolivoscliente.databinding.ActivityAddVehicleBinding
import kotlinx.coroutines.launch
import org.json.JSONObject

/** Registra un vehículo (placa, marca, modelo, uso); termina con RESULT_OK al guardar. */
class AddVehicleActivity : AppCompatActivity() {
    private lateinit var b: ActivityAddVehicleBinding
    private lateinit var api: ApiClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityAddVehicleBinding.inflate(layoutInflater)
        setContentView(b.root)
        api = ApiClient(Session(this))
        b.spUsage.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, listOf("Particular", "Taxi"))
        b.btnClose.setOnClickListener { finish() }
        b.btnSave.setOnClickListener { save() }
    }

    private fun save() {
        val plate = b.inPlate.text.toString().trim().uppercase()
        if (plate.isEmpty()) { toast("Escribe la placa."); return }
        val body = JSONObject().put("license_plate", plate)
            .put("brand", b.spBrand.text.toString().trim()).put("model", b.spModel.text.toString().trim())
            .put("usage_type", if (b.spUsage.selectedItemPosition == 1) "taxi" else "particular")
        setLoading(true)
        lifecycleScope.launch {
            try {
                api.post("/me/vehicles", body, auth = true)
                setResult(RESULT_OK); finish()
            } catch (e: ApiException) { setLoading(false); toast(e.message) }
            catch (e: Exception) { setLoading(false); toast("Sin conexión.") }
        }
    }

    private fun setLoading(on: Boolean) {
        b.loading.visibility = if (on) View.VISIBLE else View.GONE
        b.btnSave.isEnabled = !on
    }

    private fun toast(m: String?) = Toast.makeText(this, m ?: "Ocurrió un error.", Toast.LENGTH_LONG).show()
}

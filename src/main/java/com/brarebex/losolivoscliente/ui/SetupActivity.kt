package com.brarebex.losolivoscliente.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.brarebex.losolivoscliente.data.ApiClient
import com.brarebex.losolivoscliente.data.ApiException
import com.brarebex.losolivoscliente.data.Me
import com.brarebex.losolivoscliente.data.Session
import com.brarebex.losolivoscliente.databinding.ActivitySetupBinding
import kotlinx.coroutines.launch
import org.json.JSONObject

/** Configuración guiada: verificar el celular y registrar el primer vehículo; luego a MainActivity. */
class SetupActivity : AppCompatActivity() {
    private lateinit var b: ActivitySetupBinding
    private lateinit var api: ApiClient
    private var phone = ""

    /** Guardado o cancelado, el formulario lleva a la app: el vehículo se puede añadir luego en Agendar o Perfil. */
    private val addVeh = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { goMain() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivitySetupBinding.inflate(layoutInflater)
        setContentView(b.root)
        api = ApiClient(Session(this))
        b.btnSend.setOnClickListener { sendCode() }
        b.btnVerify.setOnClickListener { verify() }
        load()
    }

    private fun load() = request {
        val me = Me.from(api.get("/me", auth = true).optJSONObject("me") ?: JSONObject())
        if (me.phoneVerified) vehicleStep()
        else { b.inPhone.setText(me.phone); b.steps.visibility = View.VISIBLE; setLoading(false) }
    }

    private fun sendCode() = request {
        val p = b.inPhone.text.toString().trim()
        val r = api.post("/me/phone", JSONObject().put("phone", p), auth = true)
        phone = p
        b.codeBox.visibility = View.VISIBLE
        val dev = r.optString("dev_code")
        b.devHint.text = "Código de prueba: $dev"
        b.devHint.visibility = if (dev.isBlank()) View.GONE else View.VISIBLE
        setLoading(false)
    }

    private fun verify() = request {
        api.post("/me/phone/verify", JSONObject().put("phone", phone).put("code", b.inCode.text.toString().trim()), auth = true)
        b.steps.visibility = View.GONE
        vehicleStep()
    }

    /** Sin vehículo abre el formulario; con uno, entra a la app. */
    private suspend fun vehicleStep() {
        val vehs = api.get("/me/vehicles", auth = true).optJSONArray("vehicles")
        if (vehs == null || vehs.length() == 0) addVeh.launch(Intent(this, AddVehicleActivity::class.java)) else goMain()
    }

    /** Una sola MainActivity: la tarea se limpia. */
    private fun goMain() {
        startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    private fun request(block: suspend () -> Unit) {
        setLoading(true)
        lifecycleScope.launch {
            try { block() }
            catch (e: ApiException) { setLoading(false); toast(e.message) }
            catch (e: Exception) { setLoading(false); toast("Sin conexión.") }
        }
    }

    private fun setLoading(on: Boolean) {
        b.loading.visibility = if (on) View.VISIBLE else View.GONE
        b.btnSend.isEnabled = !on; b.btnVerify.isEnabled = !on
    }

    private fun toast(m: String?) = Toast.makeText(this, m ?: "Ocurrió un error.", Toast.LENGTH_LONG).show()
}

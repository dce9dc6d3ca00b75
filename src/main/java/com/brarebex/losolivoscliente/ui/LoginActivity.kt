/*
 * Signs a user in to the backend with either email and password or a Google ID token, then opens
 * the next screen. onCreate builds Session and ApiClient and goes straight to MainActivity when a
 * session already exists; otherwise it wires up the buttons. Submitting the form posts to
 * /auth/login or /auth/register, while the Google button opens the account chooser, whose result
 * feeds loginWithGoogle and /auth/google. Both paths end in finishLogin, which stores the returned
 * token in Session and opens SetupActivity or MainActivity. setLoading shows the spinner and locks
 * the sign-in buttons during each attempt.
 */
package com.brarebex.losolivoscliente.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.brarebex.losolivoscliente.BuildConfig
import com.brarebex.losolivoscliente.R
import com.brarebex.losolivoscliente.data.ApiClient
import com.brarebex.losolivoscliente.data.Session
import com.brarebex.losolivoscliente.databinding.ActivityLoginBinding
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import kotlinx.coroutines.launch
import org.json.JSONObject

// Client OAuth web id.
private const val GOOGLE_WEB_CLIENT_ID =
    "YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com"

class LoginActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLoginBinding
    private lateinit var session: Session
    private lateinit var api: ApiClient
    /**
     * False shows the login form; toggleMode flips it, and submit reads it to choose the register
     * endpoint and the guided route.
     */
    private var registerMode = false

    /**
     * Built on first use, after onCreate has run; it asks Google for an ID token tied to the web
     * client id, plus the email.
     */
    private val googleClient: GoogleSignInClient by lazy {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(GOOGLE_WEB_CLIENT_ID)
            .requestEmail()
            .build()
        GoogleSignIn.getClient(this, gso)
    }

    /**
     * Registered as a property initializer so it exists before the activity starts, as the
     * Activity Result API requires. getResult throws Google's ApiException on failure, which is
     * handled below; a blank token ends loading with a message instead of calling the backend.
     */
    private val googleLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        try {
            val account = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                .getResult(ApiException::class.java)
            val idToken = account.idToken
            if (idToken.isNullOrBlank()) {
                setLoading(false)
                Toast.makeText(
                    this,
                    "No se pudo obtener el token de Google.",
                    Toast.LENGTH_LONG
                ).show()
            } else {
                loginWithGoogle(idToken)
            }
        } catch (e: ApiException) {
            setLoading(false)
            // Usuario cancelo el selector: no mostramos error.
            if (e.statusCode != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                Toast.makeText(
                    this,
                    "Google: error ${e.statusCode}. Intenta de nuevo.",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = Session(this)
        api = ApiClient(session)
        // Returning before inflate leaves binding uninitialized, but no listener is set and
        // setLoading is never called in that case.
        if (session.isLoggedIn) { goHome(); return }

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvVersion.text = "v${BuildConfig.VERSION_NAME}"

        binding.btnGoogle.setOnClickListener {
            setLoading(true)
            // Cierra la sesion previa de Google antes de abrir el selector.
            googleClient.signOut().addOnCompleteListener {
                googleLauncher.launch(googleClient.signInIntent)
            }
        }
        binding.btnPrimary.setOnClickListener { submit() }
        binding.btnToggle.setOnClickListener { toggleMode() }
    }

    private fun toggleMode() {
        registerMode = !registerMode
        binding.inName.visibility = if (registerMode) View.VISIBLE else View.GONE
        binding.btnPrimary.setText(if (registerMode) R.string.create_account else R.string.enter)
        binding.btnToggle.text = if (registerMode) "¿Ya tienes cuenta? Entrar" else "¿No tienes cuenta? Crear una"
    }

    private fun submit() {
        val email = binding.inEmail.text.toString().trim()
        val pass = binding.inPass.text.toString()
        val name = binding.inName.text.toString().trim()
        if (email.isBlank() || pass.isBlank()) {
            Toast.makeText(this, "Escribe tu correo y contraseña.", Toast.LENGTH_SHORT).show(); return
        }
        if (registerMode && pass.length < 8) {
            Toast.makeText(this, "La contraseña debe tener al menos 8 caracteres.", Toast.LENGTH_SHORT).show(); return
        }
        setLoading(true)
        // The mode is read now: the toggle stays enabled while the request runs.
        val guided = registerMode
        lifecycleScope.launch {
            try {
                val body = JSONObject().put("email", email).put("password", pass)
                val res = if (registerMode) {
                    body.put("name", name.ifBlank { email.substringBefore("@") })
                    api.post("/auth/register", body)
                } else api.post("/auth/login", body)
                finishLogin(res, guided = guided)
            } catch (e: com.brarebex.losolivoscliente.data.ApiException) {
                setLoading(false)
                Toast.makeText(this@LoginActivity, e.message, Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                setLoading(false)
                Toast.makeText(this@LoginActivity, "Sin conexión. Reintenta.", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun loginWithGoogle(idToken: String) {
        setLoading(true)
        lifecycleScope.launch {
            try {
                val res = api.post("/auth/google", JSONObject().put("id_token", idToken))
                finishLogin(res)
            } catch (e: com.brarebex.losolivoscliente.data.ApiException) {
                setLoading(false)
                Toast.makeText(this@LoginActivity, e.message, Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                setLoading(false)
                Toast.makeText(this@LoginActivity, "Sin conexión. Reintenta.", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * guided defaults to false, so Google sign-ins are routed only by the response's me object.
     */
    private fun finishLogin(res: JSONObject, guided: Boolean = false) {
        val token = res.optString("token")
        if (token.isBlank()) {
            setLoading(false)
            Toast.makeText(this, "No se recibió la sesión.", Toast.LENGTH_LONG).show(); return
        }
        session.token = token
        // Cuenta nueva o sin celular: wizard guiado; cuenta existente con
        // celular ya registrado: entra directo.
        val meHasPhone = res.optJSONObject("me")?.optBoolean("phone_verified") ?: false
        val next = if (guided || !meHasPhone) SetupActivity::class.java else MainActivity::class.java
        startActivity(Intent(this, next))
        finish()
    }

    /**
     * Every failure path calls this with false, which hides the spinner and re-enables both
     * sign-in buttons so the user can retry.
     */
    private fun setLoading(on: Boolean) {
        binding.loading.visibility = if (on) View.VISIBLE else View.GONE
        binding.btnPrimary.isEnabled = !on
        binding.btnGoogle.isEnabled = !on
    }

    private fun goHome() {
        startActivity(Intent(this, MainActivity::class.java)); finish()
    }
}

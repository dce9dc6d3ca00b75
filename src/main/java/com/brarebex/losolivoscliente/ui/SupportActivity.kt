/*
 * Runs an in-app support chat in which the user first picks one of three topics, then exchanges
 * free-text messages with the support chat endpoint. Choosing a topic stores its code, swaps the
 * topic picker for the input bar and shows a canned welcome bubble. Each send posts the message
 * with that topic code, the app version and a device description, then appends the server's reply.
 * The fields intentCode and sending are shared between the click handlers and the coroutine, and
 * sending allows only one request at a time.
 */
package com.brarebex.losolivoscliente.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.brarebex.losolivoscliente.BuildConfig
import com.brarebex.losolivoscliente.data.ApiClient
import com.brarebex.losolivoscliente.data.Session
import com.brarebex.losolivoscliente.databinding.ActivitySupportBinding
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Soporte in-app. Pick-a-tile intent, then a free-text chat with the
 * /customer/support/chat endpoint. If the server reports the case as
 * escalated, we confirm it here.
 */
class SupportActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySupportBinding
    private lateinit var api: ApiClient
    /**
     * Defaults to "app" so a request always carries an intent code; only start changes it.
     */
    private var intentCode = "app"
    /**
     * True while a request is in flight; set in send and cleared in the coroutine's finally block.
     */
    private var sending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySupportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        api = ApiClient(Session(this))

        binding.sBack.setOnClickListener { finish() }

        binding.sBtnApp.setOnClickListener {
            start("app", "Cuéntame, ¿qué necesitas hacer en la app?")
        }
        binding.sBtnFalla.setOnClickListener {
            start("falla", "Cuéntame qué está fallando y en qué pantalla.")
        }
        binding.sBtnServicio.setOnClickListener {
            start("servicio", "¡Con gusto! Pregúntame por los planes, precios o el servicio.")
        }
        binding.sSend.setOnClickListener { send() }
    }

    /**
     * Only the first tap is possible because the picker is hidden here, so the intent code stays
     * fixed for the rest of the chat.
     */
    private fun start(code: String, welcome: String) {
        intentCode = code
        binding.sIntentPicker.visibility = View.GONE
        binding.sInputBar.visibility = View.VISIBLE
        addBubble(welcome, fromUser = false)
        binding.sInput.requestFocus()
    }

    private fun send() {
        if (sending) return
        val text = binding.sInput.text.toString().trim()
        if (text.isEmpty()) return
        // The input is cleared and the user's bubble added before the request, so the message
        // appears immediately.
        binding.sInput.setText("")
        addBubble(text, fromUser = true)
        sending = true
        binding.sSend.isEnabled = false

        val body = JSONObject()
            .put("message", text)
            .put("intent", intentCode)
            .put("app_version", BuildConfig.VERSION_NAME)
            .put("device", "${Build.MANUFACTURER} ${Build.MODEL} (Android ${Build.VERSION.RELEASE})")

        // lifecycleScope runs on the main thread, so the bubbles and button can be updated here,
        // and the request is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            try {
                val res = api.post("/customer/support/chat", body, true)
                // A missing or blank reply falls back to a generic holding message.
                val reply = res.optString("reply").ifBlank { "Gracias. Un momento, te ayudamos enseguida." }
                addBubble(reply, fromUser = false)
                if (res.optBoolean("escalated", false)) {
                    addBubble("📨 Pasé tu caso con una persona; te contactará por WhatsApp.", fromUser = false)
                }
            } catch (e: Exception) {
                // Any failure, such as a network error or a bad response, ends in this message
                // rather than crashing.
                addBubble("Tuve un problema para responder. Intenta de nuevo o escríbenos por WhatsApp.", fromUser = false)
            } finally {
                sending = false
                binding.sSend.isEnabled = true
            }
        }
    }

    // ---- chat bubble ----

    private fun dp(n: Int) = (n * resources.displayMetrics.density).toInt()

    /**
     * User bubbles are blue, aligned to the end and indented at the start; server bubbles are
     * gray, aligned to the start and indented at the end.
     */
    private fun addBubble(text: String, fromUser: Boolean) {
        val tv = TextView(this).apply {
            this.text = text
            setPadding(dp(12), dp(8), dp(12), dp(8))
            setTextColor(if (fromUser) Color.WHITE else Color.parseColor("#1A1A1A"))
            background = GradientDrawable().apply {
                cornerRadius = dp(14).toFloat()
                setColor(Color.parseColor(if (fromUser) "#1E88E5" else "#ECECEC"))
            }
        }
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = dp(4); bottomMargin = dp(4)
            // With a density of 2.0, dp(48) gives a 96-pixel margin.
            marginStart = if (fromUser) dp(48) else 0
            marginEnd = if (fromUser) 0 else dp(48)
            gravity = if (fromUser) Gravity.END else Gravity.START
        }
        binding.sMessages.addView(tv, lp)
        // The scroll is posted so it runs after layout, once the new bubble's height counts toward
        // the scroll range.
        binding.sScroll.post { binding.sScroll.fullScroll(View.FOCUS_DOWN) }
    }
}

package com.brarebex.losolivoscliente.ui

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.brarebex.losolivoscliente.R
import com.brarebex.losolivoscliente.data.ApiClient
import com.brarebex.losolivoscliente.data.ApiException
import com.brarebex.losolivoscliente.data.Session
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * What Mis citas, Historial and Novedades share: one GET whose array `key` becomes one row per item,
 * the spinner, the empty text, the usual error toasts and the back control.
 */
abstract class ListActivity(private val path: String, private val key: String, private val emptyText: String) : AppCompatActivity() {
    protected val api by lazy { ApiClient(Session(this)) }
    private lateinit var list: LinearLayout
    private lateinit var loading: View
    private lateinit var empty: TextView

    protected abstract fun row(o: JSONObject): View

    /** Shows the screen, wires back and loads the list. */
    protected fun setUp(root: View, back: View, list: LinearLayout, loading: View, empty: TextView) {
        setContentView(root)
        this.list = list; this.loading = loading; this.empty = empty
        back.setOnClickListener { finish() }
        busy { fill() }
    }

    /** Runs block under the spinner; an ApiException toasts its message, anything else "Sin conexión.". */
    protected fun busy(block: suspend () -> Unit) {
        loading.visibility = View.VISIBLE
        lifecycleScope.launch {
            try { block() }
            catch (e: ApiException) { toast(e.message) }
            catch (e: Exception) { toast("Sin conexión.") }
            finally { loading.visibility = View.GONE }
        }
    }

    protected suspend fun fill() {
        val items = api.get(path, auth = true).optJSONArray(key)
        val n = items?.length() ?: 0
        list.removeAllViews()
        for (k in 0 until n) list.addView(row(items!!.getJSONObject(k)))
        empty.text = emptyText
        empty.visibility = if (n == 0) View.VISIBLE else View.GONE
    }

    protected fun dp(n: Int) = (n * resources.displayMetrics.density).toInt()
    protected fun color(res: Int) = ContextCompat.getColor(this, res)

    /** A card with a bold first line and muted lines below; blank lines are left out. */
    protected fun card(title: String, vararg lines: String): LinearLayout {
        val box = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.bg_card); setPadding(dp(16), dp(14), dp(16), dp(14))
        }
        box.addView(TextView(this).apply {
            text = title; textSize = 15f; setTypeface(typeface, Typeface.BOLD); setTextColor(color(R.color.ink))
        })
        for (l in lines) if (l.isNotBlank()) box.addView(TextView(this).apply {
            text = l; textSize = 13f; setTextColor(color(R.color.muted)); setPadding(0, dp(3), 0, 0)
        })
        box.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            .apply { bottomMargin = dp(10) }
        return box
    }

    private fun toast(m: String?) = Toast.makeText(this, m ?: "Ocurrió un error.", Toast.LENGTH_LONG).show()
}

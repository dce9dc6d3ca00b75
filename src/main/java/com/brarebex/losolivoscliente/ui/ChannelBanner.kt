package com.brarebex.losolivoscliente.ui

import androidx.core.view.isVisible
import com.brarebex.losolivoscliente.databinding.ViewChannelBannerBinding
import org.json.JSONObject

/** The lane banner of Inicio: where the car is being washed, and when it is ready. */
object ChannelBanner {
    class Progress(val status: String, val channel: String) {
        val inYard get() = status == "in_yard"
        fun isDone() = status == "done"

        companion object {
            /** Null without an appointment or while it is only booked. */
            fun from(o: JSONObject?): Progress? =
                o?.takeIf { it.optString("status") != "booked" }?.let { Progress(it.optString("status"), it.optString("channel")) }
        }
    }

    /** Shown only while the car is in the yard or done; the button only when done. */
    fun bind(b: ViewChannelBannerBinding, progress: Progress?, onPickedUp: () -> Unit) {
        val done = progress?.isDone() == true
        b.root.isVisible = progress?.inYard == true || done
        if (!b.root.isVisible) return
        b.chLabel.text = "CANAL"
        b.chBig.text = progress!!.channel
        b.chSub.text = if (done) "¡Listo! Puedes retirarlo" else "Lavando tu carro…"
        b.btnAckDone.isVisible = done
        b.btnAckDone.setOnClickListener { onPickedUp() }
    }

    fun cardTitle(progress: Progress?): String = when {
        progress?.isDone() == true -> "Tu carro está listo"
        progress?.inYard == true -> "Tu carro está en el lavado"
        else -> "Tu próxima cita"
    }
}

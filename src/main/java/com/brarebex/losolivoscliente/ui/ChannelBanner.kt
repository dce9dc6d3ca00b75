package com.brarebex.losolivoscliente.ui

import com.brarebex.losolivoscliente.databinding.ViewChannelBannerBinding
import org.json.JSONObject

object ChannelBanner {
    class Progress(val status: String, val channel: String) {
        val inYard get() = status == "in_yard"
        fun isDone() = status == "done"

        companion object {
            fun from(o: JSONObject?): Progress? = null
        }
    }

    fun bind(b: ViewChannelBannerBinding, progress: Progress?, onPickedUp: () -> Unit) {}

    fun cardTitle(progress: Progress?): String = ""
}

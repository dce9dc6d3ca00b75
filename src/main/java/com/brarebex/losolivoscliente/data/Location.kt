package com.brarebex.losolivoscliente.data

import android.content.Context
import android.location.Location

suspend fun freshLocationOrNull(context: Context): Location? = null

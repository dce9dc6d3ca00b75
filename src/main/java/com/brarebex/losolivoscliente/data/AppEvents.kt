package com.brarebex.losolivoscliente.data

import kotlinx.coroutines.flow.MutableSharedFlow

/** App-wide signals: dataChanged fires when the app learns that server data changed. */
object AppEvents {
    val dataChanged = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
}

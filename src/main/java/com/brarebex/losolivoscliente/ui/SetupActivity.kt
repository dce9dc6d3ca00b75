package com.brarebex.losolivoscliente.ui

import androidx.appcompat.app.AppCompatActivity

class SetupActivity : AppCompatActivity()

package com.brarebex.losolivoscliente.ui

import androidx.fragment.app.Fragment

class CarnetFragment : Fragment()

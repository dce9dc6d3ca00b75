package com.brarebex.losolivoscliente.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.brarebex.losolivoscliente.R
import com.brarebex.losolivoscliente.databinding.ActivityMainBinding

/** The bottom bar with its four tabs: Inicio, Agendar, Carnet and Perfil. */
class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.nav.setOnNavigationItemSelectedListener { item -> show(item.itemId); true }
        if (savedInstanceState == null) show(R.id.tab_home)
    }

    /** Selects a tab, as tapping it in the bottom bar does. */
    fun goTo(tabId: Int) { binding.nav.selectedItemId = tabId }

    private fun show(tabId: Int) {
        val fragment: Fragment = when (tabId) {
            R.id.tab_book -> BookFragment()
            R.id.tab_carnet -> CarnetFragment()
            R.id.tab_profile -> ProfileFragment()
            else -> HomeFragment()
        }
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }
}

package com.brarebex.losolivoscliente.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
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

    /**
     * The tabs' fragments stay alive, hidden and paused while another tab shows, so that a load in
     * flight never finds its view gone; a tab shown again resumes (Inicio then reloads).
     */
    private fun show(tabId: Int) {
        val fm = supportFragmentManager
        val t = fm.beginTransaction()
        fm.fragments.forEach { t.hide(it).setMaxLifecycle(it, Lifecycle.State.STARTED) }
        val shown = fm.findFragmentByTag(tabId.toString())
        if (shown != null) t.show(shown).setMaxLifecycle(shown, Lifecycle.State.RESUMED)
        else t.add(R.id.container, tab(tabId), tabId.toString())
        t.commit()
    }

    private fun tab(tabId: Int): Fragment = when (tabId) {
        R.id.tab_book -> BookFragment()
        R.id.tab_carnet -> CarnetFragment()
        R.id.tab_profile -> ProfileFragment()
        else -> HomeFragment()
    }
}

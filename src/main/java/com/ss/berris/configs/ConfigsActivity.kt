package com.ss.berris.configs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** The settings screen: one line for each setting of the bundle it is started with. */
class ConfigsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Started without extras, it shows an empty screen instead of failing.
        val args = intent.extras ?: Bundle()
        val text = TextView(this)
        // Sorted keys keep a stable order, e.g. console, then text color, then widget.
        text.text = args.keySet().sorted().joinToString("\n") { "$it: ${args.get(it)}" }
        setContentView(text)
    }

    companion object {
        fun start(context: Context, bundle: Bundle) {
            context.startActivity(Intent(context, ConfigsActivity::class.java).putExtras(bundle))
        }
    }
}

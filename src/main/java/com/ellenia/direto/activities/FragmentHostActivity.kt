package com.ellenia.direto.activities

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ellenia.direto.R

/**
 * Shows one screen: the fragment from createFragment, given the intent's extras as arguments.
 */
abstract class FragmentHostActivity : AppCompatActivity() {

    abstract fun createFragment(): Fragment

    val fragment: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.fragment_container)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
        if (savedInstanceState == null) {
            val fragment = createFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commitNow()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Codes below 0x10000 were started by the activity itself; the fragment's own requests
        // reach it through the result registry.
        if (requestCode in 0 until 0x10000) fragment?.onActivityResult(requestCode, resultCode, data)
    }
}

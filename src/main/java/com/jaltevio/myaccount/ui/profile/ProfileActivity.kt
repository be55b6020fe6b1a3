/*
 * Shows the profile screen by inflating its layout binding on first use in onCreate; it sets up no
 * toolbar, and its companion object holds nothing.
 */
package com.jaltevio.myaccount.ui.profile

import accountbinding.ActivityProfileBinding
import android.os.Bundle

class ProfileActivity : ProfileBaseActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityProfileBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
    }

    companion object {
    }
}

package com.jaltevio.auth.ui.accountverification

/** The base of a screen that only binds its layout's views: a plain fragment. */
internal typealias BaseBindingFragment = androidx.fragment.app.Fragment

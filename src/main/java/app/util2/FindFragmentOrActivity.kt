package app.util2

import android.view.View

/** The fragment or activity that holds the view (the extension in ViewExtensionsKt, called as a function). */
fun findFragmentOrActivity(view: View): Any? = view.findFragmentOrActivity()

package app.dialog2

/** Told which button closed a dialog (0 = primary/confirm, 1 = secondary). */
fun interface DialogListener {
    fun onDialogSelected(permit: Int)
}

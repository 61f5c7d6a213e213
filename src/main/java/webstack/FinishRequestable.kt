package webstack

/** A web screen's view model the page can close (the plan-shop screen's finish call). */
interface FinishRequestable {
    fun onFinishRequested()
}

package app.dialog2

/** The image the notice page's chrome client shows while the page loads. */
fun app.webbridge.AppWebChromeClient.setLoadingImage(image: android.widget.ImageView?) {
    android_loading_image = image
}

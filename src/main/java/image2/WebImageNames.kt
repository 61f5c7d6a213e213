package image2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A web image (LoadWebImage) under the name and argument names the tab bar uses. */
@Composable
fun WebImage(url: String, modifier: Modifier = Modifier, error: Int? = null, placeholder: Int? = null) =
    LoadWebImage(modifier = modifier, imageUrl = url, placeholder = placeholder, error = error)

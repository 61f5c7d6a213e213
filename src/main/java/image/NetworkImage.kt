package image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import image2.LoadWebImage

/** An image loaded from the web (cached), with a drawable while loading and on error. */
@Composable
fun NetworkImage(
    modifier: Modifier = Modifier,
    imageUrl: String,
    placeholderResId: Int? = null,
    errorResId: Int? = null,
    contentDescription: String? = null,
) = LoadWebImage(
    modifier = modifier,
    imageUrl = imageUrl,
    placeholder = placeholderResId,
    error = errorResId,
    contentDescription = contentDescription,
)

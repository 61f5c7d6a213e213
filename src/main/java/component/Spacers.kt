package component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** Vertical gap of [height]. */
@Composable
fun HeightSpacer(height: Dp) = Spacer(Modifier.height(height))

/** Horizontal gap of [width]. */
@Composable
fun WidthSpacer(width: Dp) = Spacer(Modifier.width(width))

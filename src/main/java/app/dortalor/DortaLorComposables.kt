/*
 * Holds the Compose pieces for one screen as stored lambdas: three row bodies for a lazy list and
 * a screen body that takes the scaffold's inner padding. The screen body draws a fixed hairline
 * divider, then a lazy list whose rows appear in a set order: the push date, a thick divider, then
 * the push example. The row bodies are kept as vals, so each composition hands the same lambda
 * instances to item().
 */
package app.dortalor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ralrivan.R

object DortaLorComposables {

    val todayPushDateItem: @Composable LazyItemScope.() -> Unit = {
        TodayPushDate()
    }

    /**
     * A 10dp band separating the date row from the example row; its colour comes from a raw
     * numeric resource id, not an R constant.
     */
    val dividerItem: @Composable LazyItemScope.() -> Unit = {
        HorizontalDivider(
            thickness = 10.dp,
            color = colorResource(2131034319)
        )
    }

    val todayPushExampleItem: @Composable LazyItemScope.() -> Unit = {
        TodayPushExample()
    }

    // Screen body placed inside the scaffold's inner padding
    val screenContent: @Composable (PaddingValues) -> Unit = { innerPadding ->
        Column(
            modifier = Modifier
                .background(colorResource(2131035050))
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This hairline sits in the Column outside the LazyColumn, so it stays put while the
            // list rows scroll beneath it.
            HorizontalDivider(
                thickness = 0.5.dp,
                color = colorResource(R.color.divider_grey)
            )

            // The 15dp bottom padding leaves a gap under the last row.
            LazyColumn(
                modifier = Modifier
                    .padding(bottom = 15.dp)
                    .fillMaxWidth()
            ) {
                // The order of these item() calls is the row order on screen.
                item(content = todayPushDateItem)
                item(content = dividerItem)
                item(content = todayPushExampleItem)
            }
        }
    }
}

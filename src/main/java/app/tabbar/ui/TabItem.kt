package app.tabbar.ui

import androidx.compose.runtime.Composable
import app.tab.TabData

/** One tab of the tab bar (navigation2.Tab). */
@Composable
fun TabItem(tabData: TabData) = navigation2.Tab(tabData)

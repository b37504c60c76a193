/*
 * Renders one tab for each pair and uses only the pair's first string as the label.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.jalnora.supersooq.ui.theme.GoldPrimary

@Composable
internal fun MyAdsTabs(
    tabs: List<Pair<String, String>>,
    selectedTab: MutableState<Int>
) {
    // The selected index lives in shared state, so clicking a tab writes it and every tab re-reads
    // it to set its selection and its gold or gray label colour.
    tabs.forEachIndexed { index, tab ->
        val label = tab.first
        Tab(
            selected = selectedTab.value == index,
            onClick = { selectedTab.value = index },
            text = {
                Text(
                    label,
                    color = if (selectedTab.value == index) GoldPrimary else Color.Gray,
                    fontSize = 12.sp
                )
            }
        )
    }
}

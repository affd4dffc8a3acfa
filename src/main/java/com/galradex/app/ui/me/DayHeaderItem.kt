/*
 * Renders one day's header in the lazy list, marking it as today when the day string equals
 * todayStr.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.galradex.app.data.api.EarningsLogDto

internal class DayHeaderItem(
    private val day: String,
    private val todayStr: String,
    private val dayLogs: List<EarningsLogDto>
) {
        @Composable
        operator fun invoke(scope: LazyItemScope) {
            // The coin total is summed as Long through toLong(), and an empty dayLogs yields 0.
            DayHeader(
                day,
                day == todayStr,
                dayLogs.sumOf { it.coinAmount.toLong() }
            )
        }
}

/*
 * Adds one lazy-list row that shows the given error message in small, padded text in the danger
 * color, after a fixed label.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.padding
import com.galradex.app.ui.theme.danger

internal fun LazyListScope.TopupErrorItem(err: String) {
    item {
        // The 16dp horizontal padding matches the inset of the pay button and note in this list.
        Text(
            "错误：$err",
            color = danger, fontSize = 12.sp,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
        )
    }
}

/*
 * Renders one tappable emoji cell for a lazy grid. The cell shows items[index] as text, and a
 * click runs an AppendEmoji built from that emoji and the input state passed in.
 */
package com.galradex.app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class CommentDrawerGridItem(
    private val items: List<String>,
    private val input: MutableState<String>,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // index must lie within items, or the lookup throws.
        val e = items[index]
        val size = 22.sp
        // Remembered so the cell keeps one interaction source across recompositions. Because
        // indication is null below, taps draw no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        // Keyed on the emoji, so the click callback is rebuilt only when this cell's emoji
        // changes.
        val onClick = remember(e) { AppendEmoji(e, input) }
        Text(
            text = e,
            modifier = Modifier
                .padding(4.dp)
                .clip(CircleShape)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onClick,
                ).padding(6.dp),
            fontSize = size,
        )
    }
}

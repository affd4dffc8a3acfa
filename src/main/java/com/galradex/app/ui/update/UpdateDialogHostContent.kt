/*
 * Renders the body of the update dialog from an UpdateInfo and the observed UpdateUiState, and
 * keeps no state of its own. The force flag on UpdateInfo chooses the title and main button texts
 * and decides whether the dismiss button is shown. The state's downloading flag switches the lower
 * area between a progress bar and the action row. Clicks go straight to the view model through
 * dismiss() or download(context), and their effects come back only through the State read here,
 * which triggers recomposition.
 */
package com.galradex.app.ui.update

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galradex.app.ui.theme.danger
import com.galradex.app.ui.theme.primary
import com.galradex.app.ui.theme.surface
import com.galradex.app.ui.theme.textMuted
import com.galradex.app.ui.theme.textPrimary
import com.galradex.app.ui.theme.textSecondary

// Content of the update dialog: title, version badge, release notes and either download progress or actions.
@Composable
internal fun UpdateDialogSurface(
    info: UpdateInfo,
    state: State<UpdateUiState>,
    vm: UpdateViewModel,
    context: Context,
) {
    Column(
        modifier = Modifier.padding(20.dp),
    ) {
        // The title takes weight 1f, so it fills the leftover width and pushes the version badge
        // to the right edge whatever the title's length.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = if (info.force) "\u91cd\u8981\u66f4\u65b0" else "\u53d1\u73b0\u65b0\u7248\u672c",
                modifier = Modifier.weight(1f),
                color = textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
            Surface(
                shape = RoundedCornerShape(4.dp),
                color = primary.copy(alpha = 0.15f),
            ) {
                Text(
                    text = "v${info.versionName}",
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                    color = primary,
                    fontSize = 12.sp,
                )
            }
        }

        Spacer(Modifier.height(12.dp))

        // Empty or whitespace-only notes skip both the text and its 20dp spacer, leaving only the
        // 12dp gap above the progress bar or buttons.
        if (info.notes.isNotBlank()) {
            Text(
                text = info.notes,
                color = textSecondary,
                fontSize = 13.sp,
                lineHeight = 20.sp,
            )
            Spacer(Modifier.height(20.dp))
        }

        if (state.value.downloading) {
            // Progress is held as a whole percentage and scaled to the 0..1 fraction the indicator
            // takes, so 45 becomes 0.45; values outside 0..100 would give a fraction outside that
            // range.
            LinearProgressIndicator(
                progress = { state.value.progress / 100f },
                modifier = Modifier.fillMaxWidth(),
                color = primary,
                trackColor = surface,
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = "\u4e0b\u8f7d\u4e2d\u2026 ${state.value.progress}%",
                color = textMuted,
                fontSize = 12.sp,
            )
        } else {
            // An error is shown only while no download is running, and a null error adds neither
            // text nor spacer; it sits above the buttons, so the same download button serves as
            // the retry.
            state.value.error?.let { error ->
                Text(
                    text = "\u51fa\u9519\uff1a$error",
                    color = danger,
                    fontSize = 12.sp,
                )
                Spacer(Modifier.height(8.dp))
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A forced update cannot be dismissed
                if (!info.force) {
                    OutlinedButton(
                        onClick = { vm.dismiss() },
                        modifier = Modifier.weight(1f),
                    ) {
                        Text("\u7a0d\u540e")
                    }
                }
                // In a forced update this button is alone in the row and its weight makes it span
                // the full width; otherwise both buttons share the width equally, 8dp apart.
                Button(
                    onClick = { vm.download(context) },
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(containerColor = primary),
                ) {
                    Text(if (info.force) "\u7acb\u5373\u66f4\u65b0" else "\u66f4\u65b0")
                }
            }
        }
    }
}

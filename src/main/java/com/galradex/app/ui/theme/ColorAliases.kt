package com.galradex.app.ui.theme

import androidx.compose.ui.graphics.Color

// The same palette under the lower-case names that some screens import (its own file: the JVM
// getters of Primary and primary would clash in one).
val primary = Primary
val black = Black
val surface = Surface
val surfaceAlt = SurfaceAlt
val cardBg = CardBg
val cardDivider = Color(0xFF2A2A2A)
val border = Color(0xFF333333)
val textPrimary = TextPrimary
val textSecondary = TextSecondary
val textMuted = TextMuted
val success = Success
val warning = Warning
val danger = Danger
val vipGold = VipGold

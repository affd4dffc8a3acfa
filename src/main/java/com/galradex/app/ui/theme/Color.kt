package com.galradex.app.ui.theme

import androidx.compose.ui.graphics.Color

// The app's palette: dark screens, a pink-red accent, light text.
val Primary = Color(0xFFFE2C55)
val Black = Color(0xFF000000)
val Surface = Color(0xFF121212)
val SurfaceAlt = Color(0xFF1E1E1E)
val CardBg = Color(0xFF1A1A1A)
val TextPrimary = Color(0xFFFFFFFF)
val TextSecondary = Color(0xFFB3B3B3)
val TextMuted = Color(0xFF808080)
val Success = Color(0xFF2ECC71)
val Warning = Color(0xFFF5A623)
val Danger = Color(0xFFE53935)
val VipGold = Color(0xFFFFC940)

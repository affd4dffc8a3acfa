/*
 * Provides shared card-style form pieces: a rounded card column that wraps a group of fields, a
 * color set for OutlinedTextField with a transparent background and primary-colored focus accents,
 * and a full-width primary button. The button sends clicks through rememberThrottledOnClick, so
 * repeat taps within the throttle window are dropped, and it disables itself while loading. Pages
 * wrap their fields in FormCard, pass formFieldColors() to each field, and place FormPrimaryButton
 * below.
 */
package com.galradex.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galradex.app.ui.theme.cardBg
import com.galradex.app.ui.theme.primary
import com.galradex.app.ui.theme.textMuted
import com.galradex.app.ui.theme.textPrimary

/**
 * App 内"卡片式表单"通用组件 —— 一处改全局生效。
 *
 * 设计目标：
 *  - 输入框透明背景 + 主色描边
 *  - 整组表单用圆角卡片容器包裹
 *  - 主按钮实心圆角、统一高度和字号
 *
 * 各页面只需：
 *  ```kotlin
 *  FormCard {
 *      OutlinedTextField(..., colors = formFieldColors())
 *      OutlinedTextField(..., colors = formFieldColors())
 *  }
 *  FormPrimaryButton(text = "直接登录") { ... }
 *  ```
 */

/** 整组输入框容器 —— 圆角卡片 */
@Composable
fun FormCard(
    modifier: Modifier = Modifier,
    padding: Dp = 16.dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Clip comes before background, so the cardBg fill takes the 12.dp rounded corners. Padding
    // comes last, so it insets the content inside the colored area rather than adding space around
    // it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(cardBg)
            .padding(padding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) { content() }
}

/** OutlinedTextField 的统一颜色方案 */
@Composable
fun formFieldColors() = OutlinedTextFieldDefaults.colors(
    focusedTextColor = textPrimary,
    unfocusedTextColor = textPrimary,
    focusedContainerColor = Color.Transparent,
    unfocusedContainerColor = Color.Transparent,
    cursorColor = primary,
    focusedBorderColor = primary,
    unfocusedBorderColor = Color.White.copy(alpha = 0.15f),
    focusedLabelColor = primary,
    unfocusedLabelColor = textMuted,
)

/** 主操作按钮 —— 实心、圆角、统一高度 */
@Composable
fun FormPrimaryButton(
    text: String,
    enabled: Boolean = true,
    loading: Boolean = false,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Uses the default 1000 ms window. A changed onClick rebuilds the wrapper, but the last-click
    // time sits in its own remembered state and carries over.
    val throttledClick = rememberThrottledOnClick(onClick = onClick)
    // Loading overrides enabled. With enabled=true and loading=true this gives false, so the
    // button cannot be pressed while work runs.
    val effectiveEnabled = enabled && !loading
    Button(
        onClick = throttledClick,
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp),
        enabled = effectiveEnabled,
        shape = RoundedCornerShape(24.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = primary,
        ),
    ) {
        // While loading, an ellipsis is appended to the label, for example "Login" becomes
        // "Login…".
        Text(
            text = if (loading) "$text…" else text,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

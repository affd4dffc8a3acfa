/*
 * Shows the email-binding screen: it reads the view model's state, shows either the masked bound
 * address or a collapsible form for entering an address and a code, and sends edits and actions
 * back to the model. BindManageScreen decides the bound state from ui.email and passes it to
 * BindCard. BindCard decides whether BindEmailForm is visible from that state and the local
 * expanded flag. Error and success messages from the model appear in one snackbar host and are
 * then cleared through the model. maskEmail hides part of the bound address before it is
 * displayed.
 */
package com.galradex.app.ui.me

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.galradex.app.ui.components.FormPrimaryButton
import com.galradex.app.ui.components.formFieldColors
import com.galradex.app.ui.theme.black
import com.galradex.app.ui.theme.cardBg
import com.galradex.app.ui.theme.cardDivider
import com.galradex.app.ui.theme.primary
import com.galradex.app.ui.theme.textMuted
import com.galradex.app.ui.theme.textPrimary

/**
 * 绑定管理：邮箱。
 * 已绑定 → 只读 + "已绑定" 绿色标签 + 已绑定提示；
 * 未绑定 → "去绑定 ›" 点开折叠表单（输邮箱 + 验证码）。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BindManageScreen(
    navController: NavController,
    model: BindManageViewModel = hiltViewModel(),
) {
    // collectAsState subscribes to the model's state flow, so each new emission recomposes the
    // screen with a fresh ui snapshot.
    val ui = model.state.collectAsState().value
    // Expansion is purely local UI state; plain remember keeps it across recompositions but not
    // across a configuration change, so the form starts collapsed again after a rotation.
    var emailExpanded by remember { mutableStateOf(false) }
    val snackbar = remember { SnackbarHostState() }

    // Keyed on the message, so a new non-null error restarts the effect; showSnackbar suspends
    // until the snackbar is dismissed or times out, and only then is clearMessages called. If the
    // key changes first, this run is cancelled before clearing.
    LaunchedEffect(ui.error) { ui.error?.let { snackbar.showSnackbar(it); model.clearMessages() } }
    // Success messages go through the same host as errors; SnackbarHostState shows one snackbar at
    // a time, so overlapping messages wait their turn.
    LaunchedEffect(ui.success) { ui.success?.let { snackbar.showSnackbar(it); model.clearMessages() } }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("绑定管理", color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.SemiBold) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "返回",
                            tint = textPrimary,
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = black,
                ),
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
        containerColor = black,
    ) { inner ->
        Column(
            modifier = Modifier
                .padding(inner)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            Spacer(Modifier.height(16.dp))
            Text("绑定邮箱", color = textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(6.dp))
            Text("绑定后可用于登录、找回账号、接收消息", color = textMuted, fontSize = 13.sp)

            Spacer(Modifier.height(20.dp))

            // Bound status depends only on ui.email being non-empty; there is no separate flag.
            val isBound = ui.email.isNotEmpty()
            // null means nothing is bound, and BindCard then falls back to its placeholder texts.
            val maskedEmail = if (isBound) maskEmail(ui.email) else null

            BindCard(
                icon = Icons.Outlined.Email,
                label = "邮箱",
                isBound = isBound,
                value = maskedEmail,
                expanded = emailExpanded,
                onClick = { if (!isBound) emailExpanded = !emailExpanded },
                expandedContent = {
                    BindEmailForm(ui, model)
                },
            )

            // 已绑定时提示无需再操作
            if (ui.email.isNotEmpty()) {
                // This hint uses the same condition as isBound, so it appears exactly when the
                // card shows the bound label.
                Spacer(Modifier.height(20.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(androidx.compose.foundation.shape.RoundedCornerShape(12.dp))
                        .background(primary.copy(alpha = 0.08f))
                        .padding(14.dp),
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            imageVector = Icons.Filled.CheckCircle,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = primary,
                        )
                        Spacer(Modifier.width(8.dp))
                        Text("邮箱已绑定，无需再操作", color = primary, fontSize = 13.sp)
                    }
                }
            }

            Spacer(Modifier.height(28.dp))
            // Both rules here are display text only; this screen does not check the ten-minute
            // limit or whether the address is already used.
            Text(
                text = "· 同一邮箱仅能绑定一个账号\n· 验证码 10 分钟内有效，请尽快输入",
                color = textMuted,
                fontSize = 11.sp,
                lineHeight = 18.sp,
                modifier = Modifier.padding(horizontal = 4.dp),
            )
            Spacer(Modifier.height(40.dp))
        }
    }
}

/**
 * 绑定项卡片：已绑定 → 只读 + "已绑定"标签；未绑定 → 点击展开表单。
 */
@Composable
private fun BindCard(
    icon: ImageVector,
    label: String,
    isBound: Boolean,
    value: String?,
    expanded: Boolean,
    onClick: () -> Unit,
    expandedContent: @Composable () -> Unit,
) {
    // The clip comes before background so the card colour is drawn inside the rounded corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(androidx.compose.foundation.shape.RoundedCornerShape(14.dp))
            .background(cardBg),
    ) {
        // With indication set to null the header row gives no ripple when tapped.
        val interactionSource = remember { MutableInteractionSource() }
        // The whole header row toggles the form, but only while unbound; when bound, clickable is
        // disabled and onClick never runs.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = !isBound,
                    onClick = onClick,
                )
                .padding(horizontal = 16.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(primary.copy(alpha = 0.12f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = primary,
                )
            }
            Spacer(Modifier.width(12.dp))
            // weight(1f) lets the texts take the remaining width, pushing the status label to the
            // end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = label, color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                Spacer(Modifier.height(2.dp))
                // Example: bound shows the masked address; unbound and collapsed shows "未绑定";
                // unbound and expanded prompts the user to fill in the form below.
                Text(
                    text = value ?: if (expanded) "请填写下方信息完成绑定" else "未绑定",
                    color = textMuted,
                    fontSize = 12.sp,
                )
            }
            // 已绑定 → 绿色"已绑定"标签；未绑定 → "去绑定 ›" / "收起"
            if (isBound) {
                Box(
                    modifier = Modifier
                        .clip(androidx.compose.foundation.shape.RoundedCornerShape(10.dp))
                        .background(Color(0xFF1DBF73).copy(alpha = 0.15f))
                        .padding(horizontal = 8.dp, vertical = 3.dp),
                ) {
                    Text(text = "已绑定", color = Color(0xFF1DBF73), fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
                }
            } else {
                Text(
                    text = if (expanded) "收起" else "去绑定 ›",
                    color = primary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }

        // Requires both flags, so if the email becomes bound while the form is open, the form
        // collapses even though emailExpanded stays true.
        AnimatedVisibility(
            visible = expanded && !isBound,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically(),
        ) {
            Column(modifier = Modifier) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    thickness = 0.5.dp,
                    color = cardDivider,
                )
                Box(modifier = Modifier.padding(16.dp)) {
                    expandedContent()
                }
            }
        }
    }
}

@Composable
private fun BindEmailForm(
    ui: BindUiState,
    model: BindManageViewModel,
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // This is a controlled field: its text comes only from ui.emailInput, so a keystroke shows
        // up only after setEmailInput updates the state.
        OutlinedTextField(
            value = ui.emailInput,
            onValueChange = model::setEmailInput,
            label = { Text("邮箱地址") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            colors = formFieldColors(),
        )
        Spacer(Modifier.height(10.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = ui.emailCode,
                onValueChange = model::setEmailCode,
                label = { Text("验证码") },
                singleLine = true,
                modifier = Modifier.weight(1f),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done,
                ),
                colors = formFieldColors(),
            )
            Spacer(Modifier.width(10.dp))
            // Sending is blocked during a countdown or while a request is loading; CodeSendButton
            // checks the countdown again itself.
            CodeSendButton(
                countdown = ui.emailCountdown,
                enabled = (ui.emailCountdown == 0) && !ui.loading,
                onClick = { model.sendEmailCode() },
            )
        }
        Spacer(Modifier.height(16.dp))
        // Binding is enabled only with a non-blank address and a code of exactly six characters;
        // the length check counts characters, not digits, and the number keyboard is just a hint.
        FormPrimaryButton(
            text = if (ui.loading) "提交中" else "绑定邮箱",
            enabled = ui.emailInput.isNotBlank() && ui.emailCode.length == 6,
            loading = ui.loading,
            onClick = { model.bindEmail() },
        )
    }
}

/** 验证码发送按钮：未发送态 + 倒计时态（禁用）。 */
@Composable
private fun CodeSendButton(countdown: Int, enabled: Boolean, onClick: () -> Unit) {
    // Example: countdown 30 with enabled false gives a dimmed "30s"; countdown 0 with enabled true
    // gives a tappable "获取验证码".
    val clickable = enabled && countdown == 0
    val shape = RoundedCornerShape(12.dp)
    // 56dp equals the Material3 text field's default minimum height, so the button lines up with
    // the code field beside it.
    val base = Modifier.height(56.dp).clip(shape)
    // The background and text colour both follow clickable, which is the only visual sign that the
    // button is disabled.
    val bg = if (clickable) primary.copy(alpha = 0.12f) else Color.White.copy(alpha = 0.05f)
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = base
            .background(bg)
            .clickable(interactionSource = interactionSource, indication = null, enabled = clickable, onClick = onClick)
            .padding(horizontal = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = if (countdown > 0) "${countdown}s" else "获取验证码",
            color = if (clickable) primary else textMuted,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/** 邮箱脱敏：保留本地部分首尾字符 + 域名 */
private fun maskEmail(e: String): String {
    // Only the first '@' splits the address; any later '@' stays in the domain part.
    val at = e.indexOf('@')
    if (at <= 1) return e
    val local = e.substring(0, at)
    val domain = e.substring(at + 1)
    val masked = if (local.length <= 2) {
        "${local.first()}*"
    } else {
        "${local.first()}***${local.last()}"
    }
    return "$masked@$domain"
}

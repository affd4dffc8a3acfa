/*
 * Renders a password reset form with three inputs: an email, a six-digit code with a send button,
 * and a new password. All values come from the view model's state and are written back through its
 * setters. Sending the code and submitting are also handed to the view model. The screen itself
 * only derives which buttons are enabled and what labels they show. When the state reports
 * success, an effect shows a snackbar and then pops the navigation back stack.
 */
package com.galradex.app.ui.auth

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedButton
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.galradex.app.ui.components.FormPrimaryButton
import com.galradex.app.ui.components.formFieldColors
import com.galradex.app.ui.me.BackNavigationIcon
import com.galradex.app.ui.theme.black
import com.galradex.app.ui.theme.danger
import com.galradex.app.ui.theme.textMuted
import com.galradex.app.ui.theme.textPrimary

/**
 * The opt-in is required because Material3 marks TopAppBar as experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ForgotPasswordScreen(
    navController: NavController,
    model: ForgotPwdViewModel = hiltViewModel()
) {
    // collectAsState recomposes the screen each time the view model emits a new state, so every
    // field below reads from the latest snapshot.
    val state by model.state.collectAsState()
    // The snackbar host state is remembered so it survives recomposition, letting the success
    // effect show its message on the same host the Scaffold displays.
    val snack = remember { SnackbarHostState() }

    // 成功 → 提示 → 回到登录
    LaunchedEffect(state.success) {
        // The effect is keyed on the success flag, so it reruns only when that flag changes, and
        // this check skips the initial false run. showSnackbar suspends until the message is
        // dismissed or times out, so the pop happens only after the message has been shown.
        if (state.success) {
            snack.showSnackbar("密码已重置，请用新密码登录")
            navController.popBackStack()
        }
    }

    // Password visibility is local UI state rather than view model state, so it resets to hidden
    // whenever the screen leaves composition.
    var newVisible by remember { mutableStateOf(false) }
    // Submitting needs a non-blank email, a code of exactly 6 characters, a password of at least 6
    // characters and no request in flight. For example, a 5-character password keeps the button
    // disabled, while a 6-character one enables it.
    val canSubmit = state.email.isNotBlank() &&
            state.code.length == 6 &&
            state.newPwd.length >= 6 &&
            !state.submitting

    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = { BackNavigationIcon(navController) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = black)
            )
        },
        snackbarHost = { SnackbarHost(snack) },
        containerColor = black
    ) { inner ->
        Column(
            modifier = Modifier
                .padding(inner)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
        ) {
            Spacer(Modifier.height(16.dp))
            Text("通过邮箱重置密码",
                color = textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(6.dp))
            Text("向您绑定的邮箱发送验证码，验证后设置新密码",
                color = textMuted, fontSize = 13.sp)

            Spacer(Modifier.height(20.dp))
            OutlinedTextField(
                value = state.email,
                onValueChange = { model.setEmail(it) },
                label = { Text("邮箱") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                colors = formFieldColors(),
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(Modifier.height(12.dp))

            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) makes the code field take whatever row width is left after the spacer
                // and the button.
                OutlinedTextField(
                    value = state.code,
                    onValueChange = { model.setCode(it) },
                    label = { Text("6 位验证码") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    colors = formFieldColors(),
                    modifier = Modifier.weight(1f)
                )
                Spacer(Modifier.width(8.dp))
                // The button stays disabled while a send is in progress or the countdown is above
                // zero, so repeated taps cannot trigger another send until the state brings the
                // countdown back to 0.
                OutlinedButton(
                    onClick = { model.sendCode() },
                    enabled = state.countdown == 0 && !state.sending
                ) {
                    // Sending takes priority over the countdown. For example, countdown 42 with
                    // sending false gives "42s 后重发", while sending true shows "发送中" whatever the
                    // countdown is.
                    val label = when {
                        state.sending -> "发送中"
                        state.countdown > 0 -> "${state.countdown}s 后重发"
                        else -> "发送验证码"
                    }
                    Text(label, fontSize = 13.sp)
                }
            }
            Spacer(Modifier.height(12.dp))

            // The visibility toggle only swaps between masking and no transformation, and the
            // stored password value is the same either way.
            OutlinedTextField(
                value = state.newPwd,
                onValueChange = { model.setNewPwd(it) },
                label = { Text("新密码（≥6 位）") },
                singleLine = true,
                trailingIcon = { PasswordVisibilityToggle(newVisible) { newVisible = it } },
                visualTransformation = if (newVisible) VisualTransformation.None
                                       else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done
                ),
                colors = formFieldColors(),
                modifier = Modifier.fillMaxWidth()
            )

            // The spacer and the error text appear only when the state carries a non-null error.
            state.error?.let {
                Spacer(Modifier.height(12.dp))
                Text(it, color = danger, fontSize = 12.sp)
            }

            Spacer(Modifier.height(24.dp))
            // The label and the loading indicator both follow submitting, while enablement comes
            // from canSubmit, which also excludes a submit already in flight.
            FormPrimaryButton(
                text = if (state.submitting) "提交中" else "重置密码",
                enabled = canSubmit,
                loading = state.submitting,
                onClick = { model.submit() }
            )

            Spacer(Modifier.height(12.dp))
            // These expiry and rate-limit rules are display text only, and within this screen only
            // the send countdown from state limits resends.
            Text(
                "· 验证码 10 分钟内有效；同一邮箱每分钟最多发一次\n" +
                "· 重置成功后请回登录页，用邮箱 + 新密码登录",
                color = textMuted, fontSize = 11.sp, lineHeight = 18.sp
            )
            // The bottom spacer leaves room below the note when the column is scrolled to its end.
            Spacer(Modifier.height(40.dp))
        }
    }
}

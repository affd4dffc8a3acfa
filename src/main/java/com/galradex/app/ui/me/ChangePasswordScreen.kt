/*
 * Shows a password-change form whose three field values, submitting flag, error message and
 * success flag all come from ChangePasswordViewModel's state flow. Edits go back through setOld,
 * setNew and setConfirm, and the button calls submit. Button enablement and the field error hints
 * are recomputed from that state on every recomposition. The show/hide flags for each field are
 * kept locally and are not part of the view model. When state.success becomes true, a snackbar is
 * shown and then the screen pops itself off the back stack.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.ExperimentalMaterial3Api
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
import com.galradex.app.ui.theme.black
import com.galradex.app.ui.theme.danger
import com.galradex.app.ui.theme.textMuted
import com.galradex.app.ui.theme.textPrimary

/**
 * 修改密码页.
 * 流程: 输入原密码 → 设置新密码 (≥6 位) → 成功后提示并返回上一页.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChangePasswordScreen(
    navController: NavController,
    model: ChangePasswordViewModel = hiltViewModel(),
) {
    // collectAsState turns the view model's flow into Compose state, so each new emission
    // recomposes the whole form.
    val state by model.state.collectAsState()
    // The same host is passed to the Scaffold's SnackbarHost below, which gives showSnackbar in
    // the effect a place to render.
    val snackbar = remember { SnackbarHostState() }

    // Keyed on state.success, so the effect restarts only when the flag changes. showSnackbar
    // suspends until the snackbar goes away, so popBackStack runs only after the message has been
    // shown.
    LaunchedEffect(state.success) {
        // The effect also runs on first composition with success false, and this guard turns that
        // run into a no-op.
        if (state.success) {
            snackbar.showSnackbar("密码修改成功")
            navController.popBackStack()
        }
    }

    // These flags live only in this composable, so every field starts hidden again whenever the
    // screen re-enters composition.
    var oldVisible by remember { mutableStateOf(false) }
    var newVisible by remember { mutableStateOf(false) }
    var confirmVisible by remember { mutableStateOf(false) }

    // length counts UTF-16 chars. For example, "abc123" (6) passes and "abc12" (5) fails.
    val newOk = state.newPwd.length >= 6
    // The isNotEmpty guard stops two empty fields from counting as a match. New "abcdef" with
    // confirm "abcdef" gives true, and with confirm "abcde" it gives false.
    val matchOk = state.newPwd.isNotEmpty() && state.newPwd == state.confirmPwd
    // The old password only has to be non-blank, so whitespace alone keeps the button disabled.
    // The !submitting check blocks a second submit while one is in flight.
    val canSubmit = state.oldPwd.isNotBlank() && newOk && matchOk && !state.submitting

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("修改密码", color = textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = black),
            )
        },
        containerColor = black,
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
        ) {
            Spacer(Modifier.height(16.dp))
            Text("修改密码", color = textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(6.dp))
            Text("请输入原密码，并设置新密码（至少 6 位）", color = textMuted, fontSize = 13.sp)
            Spacer(Modifier.height(20.dp))

            // The shown value always comes from state, so a keystroke appears only after the view
            // model re-emits with the updated string.
            OutlinedTextField(
                value = state.oldPwd,
                onValueChange = { model.setOld(it) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("原密码") },
                singleLine = true,
                visualTransformation = if (oldVisible) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                trailingIcon = { PasswordToggle(oldVisible) { oldVisible = !oldVisible } },
                colors = formFieldColors(),
            )
            Spacer(Modifier.height(12.dp))

            // Error styling shows only once something is typed. An empty field is not flagged,
            // even though the button stays disabled.
            OutlinedTextField(
                value = state.newPwd,
                onValueChange = { model.setNew(it) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("新密码") },
                singleLine = true,
                visualTransformation = if (newVisible) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                trailingIcon = { PasswordToggle(newVisible) { newVisible = !newVisible } },
                isError = state.newPwd.isNotEmpty() && !newOk,
                supportingText = {
                    if (state.newPwd.isNotEmpty() && !newOk) {
                        Text("至少 6 位", color = danger, fontSize = 12.sp)
                    }
                },
                colors = formFieldColors(),
            )
            Spacer(Modifier.height(12.dp))

            // The mismatch hint depends on matchOk, which also needs newPwd to be non-empty. So
            // confirm "a" with an empty new password is shown as a mismatch.
            OutlinedTextField(
                value = state.confirmPwd,
                onValueChange = { model.setConfirm(it) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("确认新密码") },
                singleLine = true,
                visualTransformation = if (confirmVisible) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done,
                ),
                trailingIcon = { PasswordToggle(confirmVisible) { confirmVisible = !confirmVisible } },
                isError = state.confirmPwd.isNotEmpty() && !matchOk,
                supportingText = {
                    if (state.confirmPwd.isNotEmpty() && !matchOk) {
                        Text("两次输入不一致", color = danger, fontSize = 12.sp)
                    }
                },
                colors = formFieldColors(),
            )

            // The Spacer sits inside let, so no gap is added when there is no error message.
            state.error?.let {
                Spacer(Modifier.height(12.dp))
                Text(it, color = danger, fontSize = 12.sp)
            }

            Spacer(Modifier.height(24.dp))

            // The callback given to submit is empty. Leaving the screen after success is driven by
            // the state.success effect above.
            FormPrimaryButton(
                text = if (state.submitting) "提交中" else "确认修改",
                enabled = canSubmit,
                loading = state.submitting,
                onClick = { model.submit {} },
            )

            Spacer(Modifier.height(12.dp))
            Text(
                "· 修改密码后，下次登录请使用新密码\n· 如果忘记原密码，可在登录页选择「忘记密码」通过邮箱验证码重置",
                color = textMuted,
                fontSize = 11.sp,
                lineHeight = 18.sp,
            )

            Spacer(Modifier.height(40.dp))
        }
    }
}

/**
 * Stateless: the caller owns the visible flag and flips it in onToggle. The icon shows the action
 * a tap will take, VisibilityOff while the text is shown and Visibility while it is masked.
 */
@Composable
internal fun PasswordToggle(visible: Boolean, onToggle: () -> Unit) {
    IconButton(onClick = onToggle) {
        Icon(
            if (visible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
            contentDescription = if (visible) "隐藏密码" else "显示密码",
            modifier = Modifier.size(20.dp),
            tint = textMuted,
        )
    }
}

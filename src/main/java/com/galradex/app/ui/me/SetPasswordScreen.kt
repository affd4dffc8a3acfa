/*
 * Renders the form for setting a first password, driven entirely by the state that
 * SetPasswordViewModel exposes. Each keystroke is forwarded to setNew or setConfirm, and the text
 * fields then show whatever the model emits back. Length and match checks are recomputed on every
 * recomposition and gate the submit button together with the submitting flag. Once the model
 * reports success, a snackbar is shown and only then is the screen popped. The show/hide toggles
 * for the two fields are kept locally in the composable, not in the model.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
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
import com.galradex.app.ui.components.formFieldColors
import com.galradex.app.ui.components.FormPrimaryButton
import com.galradex.app.ui.theme.black
import com.galradex.app.ui.theme.danger
import com.galradex.app.ui.theme.textMuted
import com.galradex.app.ui.theme.textPrimary

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SetPasswordScreen(
    navController: NavController,
    model: SetPasswordViewModel = hiltViewModel(),
) {
    // Recomposes whenever model.state emits; all checks and fields below read from this single
    // snapshot, so they always agree with each other.
    val state by model.state.collectAsState()
    val snackbar = remember { SnackbarHostState() }
    // Keyed on state.success, so the effect restarts only when that flag changes. showSnackbar
    // suspends until the snackbar is dismissed or times out, which means popBackStack runs after
    // the message has been seen. If the screen leaves composition first, the coroutine is
    // cancelled and no pop happens here.
    LaunchedEffect(state.success) {
        if (state.success) {
            snackbar.showSnackbar("密码设置成功")
            navController.popBackStack()
        }
    }
    // Held in remember rather than in the model, so both toggles reset to hidden whenever this
    // screen leaves composition.
    var newVisible by remember { mutableStateOf(false) }
    var confirmVisible by remember { mutableStateOf(false) }

    // Counts UTF-16 chars: "abcde" gives 5 and fails, "abcdef" gives 6 and passes.
    val newOk = state.newPwd.length >= 6
    // The isNotEmpty check stops two empty fields from counting as a match.
    val matchOk = state.newPwd.isNotEmpty() && state.newPwd == state.confirmPwd
    // Excluding submitting blocks repeat taps while a request is in flight; "abcdef"/"abcdef" with
    // submitting false yields true.
    val canSubmit = newOk && matchOk && !state.submitting

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("设置密码", fontSize = 15.sp, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.Default.ArrowBack, null, tint = textPrimary)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = black),
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
        containerColor = black,
    ) { padding ->
        Column(
            Modifier
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
        ) {
            Spacer(Modifier.height(16.dp))
            Text("设置密码", color = textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(6.dp))
            Text("首次设置密码（至少 6 位），下次登录可用此密码", color = textMuted, fontSize = 13.sp)
            Spacer(Modifier.height(20.dp))

            // The shown value is state.newPwd, not a local copy, so typed text appears only after
            // setNew updates the model and it emits.
            OutlinedTextField(
                value = state.newPwd,
                onValueChange = model::setNew,
                modifier = Modifier.fillMaxWidth(),
                label = { Text("新密码") },
                visualTransformation = if (newVisible) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                trailingIcon = {
                    IconButton(onClick = { newVisible = !newVisible }) {
                        Icon(
                            if (newVisible) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                            null,
                            tint = textMuted,
                        )
                    }
                },
                isError = state.newPwd.isNotEmpty() && !newOk,
                supportingText = {
                    if (state.newPwd.isNotEmpty() && !newOk) {
                        Text("至少 6 位", color = danger, fontSize = 12.sp)
                    }
                },
                colors = formFieldColors(),
                singleLine = true,
            )

            Spacer(Modifier.height(12.dp))

            // This field is validated through matchOk, so editing the new password above can also
            // turn this field's error on or off.
            OutlinedTextField(
                value = state.confirmPwd,
                onValueChange = model::setConfirm,
                modifier = Modifier.fillMaxWidth(),
                label = { Text("确认密码") },
                visualTransformation = if (confirmVisible) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done,
                ),
                trailingIcon = {
                    IconButton(onClick = { confirmVisible = !confirmVisible }) {
                        Icon(
                            if (confirmVisible) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                            null,
                            tint = textMuted,
                        )
                    }
                },
                isError = state.confirmPwd.isNotEmpty() && !matchOk,
                supportingText = {
                    if (state.confirmPwd.isNotEmpty() && !matchOk) {
                        Text("两次输入不一致", color = danger, fontSize = 12.sp)
                    }
                },
                colors = formFieldColors(),
                singleLine = true,
            )

            // The spacer sits inside let so no gap is left when there is no error.
            state.error?.let {
                Spacer(Modifier.height(12.dp))
                Text(it, color = danger, fontSize = 12.sp)
            }

            Spacer(Modifier.height(24.dp))
            // submit receives no arguments, so the model must read the passwords from its own
            // state. While submitting, the button is disabled, shows its loading state and swaps
            // its label.
            FormPrimaryButton(
                text = if (state.submitting) "提交中" else "保存密码",
                enabled = canSubmit,
                loading = state.submitting,
                onClick = model::submit,
            )
            Spacer(Modifier.height(12.dp))
            Text(
                "· 设置密码后，可用邮箱 + 密码方式登录\n· 也可继续用邮箱验证码登录，不影响",
                color = textMuted,
                fontSize = 11.sp,
                lineHeight = 18.sp,
            )
            // Bottom padding leaves room below the notes when the column is scrolled to its end.
            Spacer(Modifier.height(40.dp))
        }
    }
}

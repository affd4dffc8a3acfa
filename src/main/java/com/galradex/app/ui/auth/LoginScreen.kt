/*
 * A full-screen email and password login form driven by LoginViewModel's state flow. Each
 * keystroke goes to setEmail or setPassword, and the button calls submit. The screen only draws
 * what the state holds: the two fields, the loading flag on the button and any error text. When
 * state.success turns true, an effect pops the back stack. The forgot-password link navigates away
 * instead.
 */
package com.galradex.app.ui.auth

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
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
import com.galradex.app.ui.me.BackNavigationIcon
import com.galradex.app.ui.theme.black
import com.galradex.app.ui.theme.danger
import com.galradex.app.ui.theme.primary
import com.galradex.app.ui.theme.textMuted
import com.galradex.app.ui.theme.textPrimary

/**
 * 邮箱 + 密码登录（独立全屏）。成功后回到上一页；忘记密码 → forgot_password。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoginScreen(
    navController: NavController,
    model: LoginViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the screen on every new LoginUiState, so the fields, the button
    // and the error all read from this one value.
    val state by model.state.collectAsState()

    // 登录成功 → 回到上一页
    LaunchedEffect(state.success) {
        // The effect also runs once on first composition, while success is still false, so this
        // check keeps it from popping at once; after that it reruns only when success changes.
        if (state.success) navController.popBackStack()
    }

    // Visibility is local UI state; the password starts masked each time the screen opens.
    var passwordVisible by remember { mutableStateOf(false) }

    // The inner padding from the Scaffold keeps the scrolling Column below the untitled top bar,
    // which holds only the back icon.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = { BackNavigationIcon(navController) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = black)
            )
        },
        containerColor = black
    ) { inner ->
        Column(
            modifier = Modifier
                .padding(inner)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
        ) {
            // The heading and subtitle are fixed text; only the fields and the error below them
            // depend on state.
            Spacer(Modifier.height(16.dp))
            Text("邮箱登录", color = textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(6.dp))
            Text("使用绑定的邮箱和密码登录", color = textMuted, fontSize = 13.sp)

            Spacer(Modifier.height(20.dp))
            // The field is controlled: it shows state.email, so a change appears only after
            // setEmail has updated the flow.
            OutlinedTextField(
                value = state.email,
                onValueChange = model::setEmail,
                label = { Text("邮箱") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                colors = formFieldColors(),
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(Modifier.height(12.dp))
            // No keyboardActions are set, so Done on the keyboard does not log in; only the button
            // calls submit.
            OutlinedTextField(
                value = state.password,
                onValueChange = model::setPassword,
                label = { Text("密码") },
                singleLine = true,
                trailingIcon = { PasswordVisibilityToggle(passwordVisible) { passwordVisible = it } },
                visualTransformation = if (passwordVisible) VisualTransformation.None
                                       else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done
                ),
                colors = formFieldColors(),
                modifier = Modifier.fillMaxWidth()
            )

            // Checks of the form and the server's refusal both land in state.error.
            state.error?.let {
                // The spacer sits inside let, so the gap appears only with an error and disappears
                // when error is null.
                Spacer(Modifier.height(12.dp))
                Text(it, color = danger, fontSize = 12.sp)
            }

            Spacer(Modifier.height(24.dp))
            // The loading flag from state is passed to the button, and each tap is forwarded to
            // submit unchanged.
            FormPrimaryButton(
                text = "登录",
                loading = state.loading,
                onClick = { model.submit() }
            )

            Spacer(Modifier.height(16.dp))
            // Navigates by the literal route string, which has to match the forgot_password
            // destination in the nav graph.
            Text(
                "忘记密码？",
                color = primary,
                fontSize = 13.sp,
                modifier = Modifier.clickable { navController.navigate("forgot_password") }
            )
            // The trailing space lets the last link scroll clear of the bottom edge.
            Spacer(Modifier.height(40.dp))
        }
    }
}

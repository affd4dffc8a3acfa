/*
 * Edits the user's profile: a spinner shows until the initial data arrives, then a form with
 * avatar, nickname, bio, gender and a save button bound to AccountInfoViewModel. Each edit goes
 * straight to a view model handler and returns through its state, so the fields always show the
 * model's values. A new avatar passes from the picker through pickedUri and AvatarCropDialog to
 * uploadAvatar as JPEG bytes. When state.saved becomes true, a snackbar is shown and the screen
 * then pops itself.
 */
package com.galradex.app.ui.me

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import coil3.compose.AsyncImage
import com.galradex.app.ui.components.FormPrimaryButton
import com.galradex.app.ui.components.formFieldColors
import com.galradex.app.ui.theme.black
import com.galradex.app.ui.theme.danger
import com.galradex.app.ui.theme.primary
import com.galradex.app.ui.theme.surfaceAlt
import com.galradex.app.ui.theme.textMuted
import com.galradex.app.ui.theme.textPrimary
import com.galradex.app.ui.theme.textSecondary

/**
 * 账号信息：头像（选图 → 裁剪 → 上传）、昵称、简介、性别，保存后提示并返回。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountInfoScreen(
    navController: NavController,
    model: AccountInfoViewModel = hiltViewModel(),
) {
    val state by model.state.collectAsState()
    val snackbar = remember { SnackbarHostState() }

    // The picked image waits in the crop dialog; cancel or confirm clears it.
    var pickedUri by remember { mutableStateOf<Uri?>(null) }
    // GetContent yields null when the picker is cancelled, which leaves the crop dialog closed.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        pickedUri = uri
    }

    // showSnackbar suspends until the message is dismissed or times out, so the pop happens
    // afterwards; recomposing with the same saved value does not rerun this.
    LaunchedEffect(state.saved) {
        if (state.saved) {
            snackbar.showSnackbar("保存成功")
            navController.popBackStack()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("账号信息", color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.SemiBold) },
                navigationIcon = { BackNavigationIcon(navController) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = black),
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
        containerColor = black,
    ) { inner ->
        if (state.initialLoading) {
            Box(Modifier.padding(inner).fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = primary)
            }
            // Returning early skips the form while the initial load runs.
            return@Scaffold
        }
        Column(
            modifier = Modifier
                .padding(inner)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
        ) {
            Spacer(Modifier.height(20.dp))
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A blank URL becomes a null model, so nothing loads and surfaceAlt shows; taps
                // are disabled during an upload, which blocks a second pick.
                AsyncImage(
                    model = state.avatarUrl.ifBlank { null },
                    contentDescription = "头像",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .size(88.dp)
                        .clip(CircleShape)
                        .background(surfaceAlt)
                        .clickable(enabled = !state.uploadingAvatar) { picker.launch("image/*") },
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    if (state.uploadingAvatar) "上传中…" else "点击更换头像",
                    color = textMuted,
                    fontSize = 12.sp,
                )
            }

            Spacer(Modifier.height(20.dp))
            // Every keystroke goes to onNickname, and the field only shows what the state holds.
            OutlinedTextField(
                value = state.nickname,
                onValueChange = model::onNickname,
                label = { Text("昵称") },
                singleLine = true,
                colors = formFieldColors(),
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(Modifier.height(12.dp))
            // The bio takes two to four visible lines and, like the nickname, writes through the
            // view model.
            OutlinedTextField(
                value = state.bio,
                onValueChange = model::onBio,
                label = { Text("简介") },
                minLines = 2,
                maxLines = 4,
                colors = formFieldColors(),
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(Modifier.height(16.dp))
            Text("性别", color = textSecondary, fontSize = 13.sp)
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Codes 0, 1 and 2 map to the labels, and a chip is selected when state.gender
                // equals its code, so any other value selects none.
                listOf(0 to "保密", 1 to "男", 2 to "女").forEach { (value, label) ->
                    FilterChip(
                        selected = state.gender == value,
                        onClick = { model.onGender(value) },
                        label = { Text(label) },
                    )
                }
            }

            // The error line appears only while errorMsg is not null.
            state.errorMsg?.let {
                Spacer(Modifier.height(12.dp))
                Text(it, color = danger, fontSize = 12.sp)
            }

            Spacer(Modifier.height(24.dp))
            // The button shows its loading form and label while submitting is true.
            FormPrimaryButton(
                text = if (state.submitting) "保存中" else "保存",
                loading = state.submitting,
                onClick = { model.save() },
            )
            Spacer(Modifier.height(40.dp))
        }
    }

    // The dialog is open while pickedUri is set; both exits clear it first, and confirm uploads
    // the cropped bytes under the fixed name avatar.jpg with the image/jpeg type.
    pickedUri?.let { uri ->
        AvatarCropDialog(
            uri = uri,
            onCancel = { pickedUri = null },
            onConfirm = { bytes ->
                pickedUri = null
                model.uploadAvatar(bytes, "avatar.jpg", "image/jpeg")
            },
        )
    }
}

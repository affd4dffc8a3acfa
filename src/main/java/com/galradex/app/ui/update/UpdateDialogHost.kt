package com.galradex.app.ui.update

import android.content.Context
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import com.galradex.app.ui.theme.cardBg

/** 启动时检查一次更新；有新版时弹窗（强制更新不可关闭）。 */
@Composable
fun UpdateDialogHost(vm: UpdateViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val state = vm.state.collectAsState()
    LaunchedEffect(Unit) { vm.check(currentVersionCode(context)) }

    val info = state.value.info ?: return
    Dialog(
        onDismissRequest = { if (!info.force) vm.dismiss() },
        properties = DialogProperties(dismissOnBackPress = !info.force, dismissOnClickOutside = !info.force),
    ) {
        Surface(shape = RoundedCornerShape(16.dp), color = cardBg) {
            UpdateDialogSurface(info, state, vm, context)
        }
    }
}

@Suppress("DEPRECATION")
private fun currentVersionCode(context: Context): Int =
    runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionCode }.getOrDefault(0)

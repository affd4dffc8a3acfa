package com.galradex.app.ui.me

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.pm.PackageInfoCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.galradex.app.ui.theme.black
import com.galradex.app.ui.theme.cardBg
import com.galradex.app.ui.theme.cardDivider
import com.galradex.app.ui.theme.danger
import com.galradex.app.ui.theme.textMuted
import com.galradex.app.ui.theme.textPrimary

/**
 * 设置：账号信息、绑定管理、设置/修改密码（按是否已设密码）、意见反馈、检查更新、退出登录。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    navController: NavController,
    model: SettingsViewModel = hiltViewModel(),
) {
    val state by model.state.collectAsState()
    val ctx = LocalContext.current

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("设置", color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.SemiBold) },
                navigationIcon = { BackNavigationIcon(navController) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = black),
            )
        },
        containerColor = black,
    ) { inner ->
        Column(
            modifier = Modifier
                .padding(inner)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
        ) {
            Spacer(Modifier.height(12.dp))
            SettingsGroup {
                SettingsRow("账号信息") { navController.navigate("account_info") }
                SettingsDivider()
                SettingsRow("绑定管理") { navController.navigate("bind_manage") }
                SettingsDivider()
                // An account without a password sets its first one; after that it changes it.
                if (state.hasPassword) {
                    SettingsRow("修改密码") { navController.navigate("change_password") }
                } else {
                    SettingsRow("设置密码") { navController.navigate("set_password") }
                }
            }
            Spacer(Modifier.height(12.dp))
            SettingsGroup {
                SettingsRow("意见反馈") { navController.navigate("feedback") }
                SettingsDivider()
                SettingsRow("检查更新", value = state.versionCheck) {
                    val info = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
                    model.checkVersion(PackageInfoCompat.getLongVersionCode(info).toInt())
                }
            }
            Spacer(Modifier.height(24.dp))
            SettingsGroup {
                // Logging out drops the tokens and leaves settings.
                Text(
                    "退出登录",
                    color = danger,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            model.logout()
                            navController.popBackStack()
                        }
                        .padding(vertical = 16.dp),
                    textAlign = TextAlign.Center,
                )
            }
            Spacer(Modifier.height(40.dp))
        }
    }
}

@Composable
private fun SettingsGroup(content: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(cardBg),
    ) { content() }
}

@Composable
private fun SettingsDivider() {
    HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), thickness = 0.5.dp, color = cardDivider)
}

/** One row: label on the left, an optional value and "›" on the right. */
@Composable
private fun SettingsRow(label: String, value: String? = null, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, color = textPrimary, fontSize = 15.sp)
        Spacer(Modifier.width(12.dp))
        Text(
            value.orEmpty(),
            color = textMuted,
            fontSize = 12.sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.End,
        )
        Spacer(Modifier.width(6.dp))
        Text("›", color = textMuted, fontSize = 16.sp)
    }
}

package com.galradex.app.ui.promotion

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.galradex.app.data.api.PayoutAccountDto
import com.galradex.app.ui.components.FormCard
import com.galradex.app.ui.components.FormPrimaryButton
import com.galradex.app.ui.components.formFieldColors
import com.galradex.app.ui.theme.black
import com.galradex.app.ui.theme.cardBg
import com.galradex.app.ui.theme.danger
import com.galradex.app.ui.theme.primary
import com.galradex.app.ui.theme.success
import com.galradex.app.ui.theme.textMuted
import com.galradex.app.ui.theme.textPrimary
import com.galradex.app.ui.theme.textSecondary

/**
 * 推广佣金提现：可提现余额、金额输入（「全部」）、收款账户（选择 / 删除 / 新增）、提交，以及提现记录。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PromotionWithdrawScreen(
    navController: NavController,
    model: PromotionWithdrawViewModel = hiltViewModel(),
) {
    val state by model.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    var showAdd by remember { mutableStateOf(false) }

    LaunchedEffect(state.toast) {
        state.toast?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            model.consumeToast()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("佣金提现", color = textPrimary, fontSize = 18.sp) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回", tint = textPrimary)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = black),
            )
        },
        containerColor = black,
    ) { padding ->
        if (state.loading && state.overview == null) {
            Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = primary)
            }
            return@Scaffold
        }
        val ov = state.overview
        Column(
            Modifier
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
        ) {
            Spacer(Modifier.height(12.dp))
            FormCard {
                Text("可提现佣金", color = textMuted, fontSize = 12.sp)
                Spacer(Modifier.height(4.dp))
                Text(
                    yuan(ov?.commissionAvailableCent ?: 0L),
                    color = success,
                    fontSize = 26.sp,
                    fontWeight = FontWeight.Bold,
                )
                // Limits of 0 are not configured and are not shown.
                val limits = buildList {
                    if ((ov?.withdrawalMinCent ?: 0L) > 0) add("最低 ${yuan(ov!!.withdrawalMinCent)}")
                    if ((ov?.withdrawalMaxCent ?: 0L) > 0) add("最高 ${yuan(ov!!.withdrawalMaxCent)}")
                }
                if (limits.isNotEmpty()) {
                    Spacer(Modifier.height(4.dp))
                    Text("单笔${limits.joinToString("，")}", color = textMuted, fontSize = 12.sp)
                }
                if (!ov?.withdrawalRemark.isNullOrBlank()) {
                    Spacer(Modifier.height(4.dp))
                    Text(ov!!.withdrawalRemark, color = textSecondary, fontSize = 12.sp, lineHeight = 18.sp)
                }
            }

            Spacer(Modifier.height(16.dp))
            FormCard {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(
                        value = state.amountStr,
                        onValueChange = { model.setAmount(it) },
                        modifier = Modifier.weight(1f),
                        label = { Text("提现金额（元）") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        colors = formFieldColors(),
                    )
                    TextButton(onClick = { model.useAll() }) {
                        Text("全部", color = primary, fontSize = 14.sp)
                    }
                }
            }

            Spacer(Modifier.height(16.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("收款账户", color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
                TextButton(onClick = { showAdd = true }) {
                    Text("新增账户", color = primary, fontSize = 13.sp)
                }
            }
            if (state.accounts.isEmpty()) {
                Text("还没有收款账户，请先新增", color = textMuted, fontSize = 13.sp)
            }
            state.accounts.forEach { acc ->
                AccountRow(
                    acc = acc,
                    selected = acc.id == state.selAccountId,
                    onSelect = { model.selectAccount(acc.id) },
                    onRemove = { model.removeAccount(acc.id) },
                )
                Spacer(Modifier.height(8.dp))
            }

            state.error?.let {
                Spacer(Modifier.height(8.dp))
                Text(it, color = danger, fontSize = 13.sp)
            }
            Spacer(Modifier.height(20.dp))
            FormPrimaryButton(
                text = "申请提现",
                enabled = state.accounts.isNotEmpty() && state.amountStr.isNotBlank(),
                loading = state.submitting,
                onClick = { model.submit() },
            )

            if (state.withdrawals.isNotEmpty()) {
                Spacer(Modifier.height(24.dp))
                Text("提现记录", color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(8.dp))
                state.withdrawals.forEach { w ->
                    WithdrawalRow(w)
                    Spacer(Modifier.height(8.dp))
                }
            }
            Spacer(Modifier.height(32.dp))
        }
    }

    if (showAdd) {
        AddAccountDialog(
            onDismiss = { showAdd = false },
            onConfirm = { holder, accountNo ->
                model.addAccount(holder, accountNo)
                showAdd = false
            },
        )
    }
}

@Composable
private fun AccountRow(
    acc: PayoutAccountDto,
    selected: Boolean,
    onSelect: () -> Unit,
    onRemove: () -> Unit,
) {
    FormCard(modifier = Modifier.clickable(onClick = onSelect), padding = 8.dp) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            RadioButton(
                selected = selected,
                onClick = onSelect,
                colors = RadioButtonDefaults.colors(selectedColor = primary, unselectedColor = textMuted),
            )
            Column(Modifier.weight(1f)) {
                Text(
                    "${if (acc.type == "alipay") "支付宝" else acc.type} · ${acc.holderName}",
                    color = textPrimary,
                    fontSize = 14.sp,
                )
                Text(acc.accountNo, color = textMuted, fontSize = 12.sp)
            }
            IconButton(onClick = onRemove) {
                Icon(Icons.Outlined.Delete, contentDescription = "删除账户", tint = textMuted)
            }
        }
    }
}

@Composable
private fun AddAccountDialog(onDismiss: () -> Unit, onConfirm: (String, String) -> Unit) {
    var holder by remember { mutableStateOf("") }
    var accountNo by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = cardBg,
        title = { Text("新增支付宝账户", color = textPrimary, fontSize = 17.sp) },
        text = {
            Column {
                OutlinedTextField(
                    value = holder,
                    onValueChange = { holder = it },
                    label = { Text("真实姓名") },
                    singleLine = true,
                    colors = formFieldColors(),
                )
                Spacer(Modifier.height(8.dp))
                OutlinedTextField(
                    value = accountNo,
                    onValueChange = { accountNo = it },
                    label = { Text("支付宝账号") },
                    singleLine = true,
                    colors = formFieldColors(),
                )
            }
        },
        confirmButton = {
            TextButton(
                onClick = { onConfirm(holder.trim(), accountNo.trim()) },
                enabled = holder.isNotBlank() && accountNo.isNotBlank(),
            ) { Text("保存", color = primary) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("取消", color = textMuted) }
        },
    )
}

private fun yuan(cent: Long): String = String.format("¥%.2f", cent / 100.0)

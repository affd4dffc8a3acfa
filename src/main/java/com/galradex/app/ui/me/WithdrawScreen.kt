/*
 * Renders the withdrawal form from the view model's state: the withdrawable balance and payout
 * rules, an amount field with a use-all shortcut, and a radio list of payout accounts with delete
 * buttons. Every edit goes to the view model through setAmount, useAll, selectAccount,
 * removeAccount or submit and comes back through the state flow, so the screen itself holds only
 * the add-account dialog's visibility. When the state reports success, the screen shows a toast
 * and replaces itself with the withdrawal records. AddAccountDialog collects a holder name and
 * account number and passes them, trimmed, to addAccount, whose result message appears as a toast.
 */
package com.galradex.app.ui.me

import android.widget.Toast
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.galradex.app.data.api.PayoutAccountDto
import com.galradex.app.ui.components.FormCard
import com.galradex.app.ui.components.FormPrimaryButton
import com.galradex.app.ui.components.formFieldColors
import com.galradex.app.ui.theme.black
import com.galradex.app.ui.theme.danger
import com.galradex.app.ui.theme.primary
import com.galradex.app.ui.theme.success
import com.galradex.app.ui.theme.textMuted
import com.galradex.app.ui.theme.textPrimary
import com.galradex.app.ui.theme.textSecondary

/**
 * 申请提现：可提现金币、提现金额（可一键全部）、收款账户（选择 / 删除 / 新增），提交后进入提现记录。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WithdrawScreen(navController: NavController, vm: WithdrawViewModel = hiltViewModel()) {
    val s by vm.state.collectAsState()
    val context = LocalContext.current
    // Local UI state only. The dialog's confirm and dismiss paths both reset it to false.
    var showAdd by remember { mutableStateOf(false) }

    // Keyed on the success flag, so the toast and navigation run once when it turns true, not on
    // every recomposition while it stays true.
    LaunchedEffect(s.success) {
        if (s.success) {
            Toast.makeText(context, "提现申请已提交", Toast.LENGTH_SHORT).show()
            // popUpTo with inclusive removes this form from the back stack, so going back from the
            // records list skips the submitted form.
            navController.navigate("withdrawals") { popUpTo("withdraw") { inclusive = true } }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("申请提现", color = textPrimary, fontSize = 18.sp) },
                navigationIcon = { TopupBackButton(navController) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = black),
            )
        },
        containerColor = black,
    ) { padding ->
        if (s.loading && s.settings == null) {
            // The full-screen spinner shows only before settings first arrive; later reloads keep
            // the form on screen. return@Scaffold skips the form for this pass.
            Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = primary)
            }
            return@Scaffold
        }
        Column(
            Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            FormCard {
                Text("可提现金币", color = textSecondary, fontSize = 12.sp)
                // Shows 0 until the summary loads.
                Text(
                    "${s.summary?.withdrawableCoin ?: 0}",
                    color = success, fontSize = 26.sp, fontWeight = FontWeight.Bold,
                )
                s.settings?.let { st ->
                    Spacer(Modifier.height(6.dp))
                    // Builds the rule line. The upper bound appears only when maxCoin is positive,
                    // and the fee only when feeRate is positive. With minCoin 100, maxCoin 0,
                    // centPerCoin 10 and feeRate 0.05, the line shows a minimum of 100 with no
                    // maximum, ¥0.10 per coin (10 / 100.0) and a fee of 5.0% (0.05 * 100).
                    Text(
                        "单笔 ${st.minCoin}" + (if (st.maxCoin > 0) " ~ ${st.maxCoin}" else "") +
                            " 金币 · 1 金币 = ¥${"%.2f".format(st.centPerCoin / 100.0)}" +
                            (if (st.feeRate > 0) " · 手续费 ${"%.1f".format(st.feeRate * 100)}%" else ""),
                        color = textMuted, fontSize = 11.sp,
                    )
                    if (st.remark.isNotBlank()) Text(st.remark, color = textMuted, fontSize = 11.sp)
                }
            }
            FormCard {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The field shows the raw amountStr from state. The number keyboard is only an
                    // input hint, so any text, such as pasted text, can still reach setAmount.
                    OutlinedTextField(
                        value = s.amountStr,
                        onValueChange = { vm.setAmount(it) },
                        label = { Text("提现金币数") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        colors = formFieldColors(),
                        modifier = Modifier.weight(1f),
                    )
                    // The value for the use-all shortcut is set by useAll in the view model and
                    // reaches the field through amountStr.
                    TextButton(onClick = { vm.useAll() }) { Text("全部", color = primary) }
                }
            }
            FormCard {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("收款账户", color = textPrimary, fontSize = 14.sp, modifier = Modifier.weight(1f))
                    // Opens AddAccountDialog, which is composed after the Scaffold.
                    TextButton(onClick = { showAdd = true }) { Text("添加账户", color = primary) }
                }
                if (s.accounts.isEmpty()) {
                    Text("还没有收款账户，请先添加", color = textMuted, fontSize = 12.sp)
                }
                // A radio is on only for the account whose id equals selAccountId. If that id
                // matches no listed account, none is on.
                s.accounts.forEach { acc ->
                    AccountRow(
                        acc, acc.id == s.selAccountId,
                        onSelect = { vm.selectAccount(acc.id) },
                        onRemove = { vm.removeAccount(acc.id) },
                    )
                }
            }
            // A view-model error appears just above the submit button.
            s.error?.let { Text(it, color = danger, fontSize = 12.sp) }
            // Enabled when the amount text is not blank and an account id above 0 is selected. The
            // button does not check the amount's numeric value itself.
            FormPrimaryButton(
                text = "提交申请",
                enabled = s.amountStr.isNotBlank() && s.selAccountId > 0,
                loading = s.submitting,
            ) { vm.submit() }
        }
    }

    // showAdd is cleared before addAccount runs, so the dialog closes whatever the outcome. The
    // callback shows the view model's message as a short toast.
    if (showAdd) {
        AddAccountDialog(
            onDismiss = { showAdd = false },
            onConfirm = { holder, no ->
                showAdd = false
                vm.addAccount(holder, no) { msg -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show() }
            },
        )
    }
}

/**
 * Both the whole row and its radio button call onSelect. The delete icon calls onRemove
 * immediately, with no confirmation here. Type alipay gets a localized channel name and other
 * types show as stored. isDefault equal to 1 adds a default tag after the holder name.
 */
@Composable
private fun AccountRow(acc: PayoutAccountDto, selected: Boolean, onSelect: () -> Unit, onRemove: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onSelect), verticalAlignment = Alignment.CenterVertically) {
        RadioButton(selected = selected, onClick = onSelect, colors = RadioButtonDefaults.colors(selectedColor = primary))
        Column(Modifier.weight(1f)) {
            Text(
                (if (acc.type == "alipay") "支付宝" else acc.type) + " " + acc.accountNo,
                color = textPrimary, fontSize = 14.sp,
            )
            Text(acc.holderName + if (acc.isDefault == 1) " · 默认" else "", color = textMuted, fontSize = 11.sp)
        }
        IconButton(onClick = onRemove) {
            Icon(Icons.Outlined.Delete, contentDescription = "删除账户", tint = textMuted)
        }
    }
}

/**
 * The two fields live in remember state inside the dialog, so they start empty on each opening,
 * because closing removes the dialog from composition. Confirm stays disabled while either field
 * is blank, and both values are trimmed before onConfirm, so whitespace-only input cannot be saved
 * and surrounding spaces are dropped.
 */
@Composable
private fun AddAccountDialog(onDismiss: () -> Unit, onConfirm: (holder: String, accountNo: String) -> Unit) {
    var holder by remember { mutableStateOf("") }
    var no by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("添加支付宝账户") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = holder, onValueChange = { holder = it },
                    label = { Text("真实姓名") }, singleLine = true, colors = formFieldColors(),
                )
                OutlinedTextField(
                    value = no, onValueChange = { no = it },
                    label = { Text("支付宝账号") }, singleLine = true, colors = formFieldColors(),
                )
            }
        },
        confirmButton = {
            TextButton(
                onClick = { onConfirm(holder.trim(), no.trim()) },
                enabled = holder.isNotBlank() && no.isNotBlank(),
            ) { Text("保存") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
    )
}

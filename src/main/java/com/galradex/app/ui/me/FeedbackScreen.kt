/*
 * Shows the user's submitted feedback and a dialog for writing new feedback, all driven by one
 * state flow from FeedbackViewModel. The screen collects that state and picks one of three bodies
 * inside the Scaffold: a centered spinner, an empty-state hint, or a lazy list of FeedbackRow
 * cards. The floating button and the dialog's buttons, chips and text field only forward events to
 * the view model (openCreate, closeCreate, submit, selectCategory, onContentChange). The view
 * model's state alone decides whether the dialog is open, what it shows and when it closes. Each
 * card shows the category, the handled or pending status, the content, an optional reply and a
 * trimmed timestamp.
 */
package com.galradex.app.ui.me

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.compose.runtime.collectAsState
import com.galradex.app.data.api.FeedbackDto
import com.galradex.app.ui.components.formFieldColors
import com.galradex.app.ui.theme.black
import com.galradex.app.ui.theme.cardBg
import com.galradex.app.ui.theme.danger
import com.galradex.app.ui.theme.primary
import com.galradex.app.ui.theme.success
import com.galradex.app.ui.theme.surfaceAlt
import com.galradex.app.ui.theme.textMuted
import com.galradex.app.ui.theme.textPrimary
import com.galradex.app.ui.theme.textSecondary
import com.galradex.app.ui.theme.warning
import kotlin.text.replace

@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
@Composable
fun FeedbackScreen(
    navController: NavController,
    model: FeedbackViewModel = hiltViewModel()
) {
    // Each new emission from the view model's state flow recomposes the screen, and the `by`
    // delegate always reads the latest snapshot.
    val state by model.state.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("") },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.Default.ArrowBack, contentDescription = null)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = black)
            )
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = model::openCreate,
                containerColor = primary
            ) { Text("+") }
        },
        containerColor = black
    ) { padding ->
        // First load with nothing to show yet: only the spinner
        if (state.loading && state.list.isEmpty()) {
            Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = primary)
            }
            // This returns only from the Scaffold content lambda, which skips the empty-state and
            // list branches. The create dialog below sits outside the Scaffold, so it can still
            // appear over the spinner.
            return@Scaffold
        }
        // This branch runs only once loading has finished with no items. During a reload that
        // already has items, the list below stays on screen instead of the spinner.
        if (state.list.isEmpty()) {
            Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("还没有提交过反馈", color = textMuted, fontSize = 14.sp)
                    Spacer(Modifier.height(8.dp))
                    Text("点右下角 + 写一条", color = textMuted, fontSize = 12.sp)
                }
            }
        } else {
            LazyColumn(
                modifier = Modifier.padding(padding).fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Using the id as the key keeps item identity stable across state updates, so ids
                // must be unique within the list because LazyColumn rejects repeated keys.
                items(state.list, key = { it.id }) { f ->
                    FeedbackRow(f)
                }
            }
        }
    }

    // Tapping outside the dialog or pressing back calls closeCreate, the same handler as the
    // cancel button.
    if (state.showCreate) {
        // The dialog is declared after the Scaffold, so it draws over whichever body is showing.
        AlertDialog(
            onDismissRequest = model::closeCreate,
            confirmButton = {
                Button(
                    onClick = model::submit,
                    enabled = !state.submitting,
                ) { Text(if (state.submitting) "提交中…" else "提交") }
            },
            dismissButton = { TextButton(onClick = model::closeCreate) { Text("取消") } },
            title = { Text("新建反馈") },
            text = {
                Column {
                    Text("分类", color = textSecondary, fontSize = 13.sp)
                    Spacer(Modifier.height(8.dp))
                    // An empty category list is always treated as still loading, so there is no
                    // separate message for a server that returns no categories.
                    if (state.categories.isEmpty()) {
                        Text("加载中…", color = textMuted, fontSize = 12.sp)
                    } else {
                        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            state.categories.forEach { c ->
                                FilterChip(
                                    selected = state.category == c.name,
                                    onClick = { model.selectCategory(c) },
                                    label = { Text(c.name) }
                                )
                            }
                        }
                    }
                    Spacer(Modifier.height(12.dp))
                    // The field is fully controlled: its text comes from state, and each keystroke
                    // goes through onContentChange. If the view model ignores a change, the typed
                    // text does not appear.
                    OutlinedTextField(
                        value = state.content,
                        onValueChange = model::onContentChange,
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("内容") },
                        maxLines = 6,
                        minLines = 3,
                        colors = formFieldColors()
                    )
                    // The error is shown inside the dialog, under the field, and only while
                    // state.error is non-null.
                    state.error?.let {
                        Spacer(Modifier.height(6.dp))
                        Text(it, color = danger, fontSize = 12.sp)
                    }
                }
            }
        )
    }
}

/**
 * Draws one feedback card. It reads only the category, status, content, reply and createdAt fields
 * of the FeedbackDto it is given.
 */
@Composable
private fun FeedbackRow(f: FeedbackDto) {
    Surface(
        shape = RoundedCornerShape(12.dp),
        color = cardBg
    ) {
        Column(Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Surface(shape = RoundedCornerShape(4.dp), color = surfaceAlt) {
                    Text(
                        f.category,
                        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                        color = textSecondary,
                        fontSize = 11.sp
                    )
                }
                // The weighted spacer fills the free width, which pushes the status label to the
                // row's right edge.
                Spacer(Modifier.weight(1f))
                // Only status 1 counts as handled and uses the success colour. Any other value,
                // such as 0 or an unknown code, shows as pending in the warning colour.
                Text(
                    if (f.status == 1) "已处理" else "待处理",
                    color = if (f.status == 1) success else warning,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            Spacer(Modifier.height(6.dp))
            Text(f.content, color = textPrimary, fontSize = 14.sp, lineHeight = 20.sp)
            // The reply bubble is left out when the reply is empty or contains only whitespace.
            if (!f.reply.isBlank()) {
                Spacer(Modifier.height(8.dp))
                Surface(shape = RoundedCornerShape(8.dp), color = surfaceAlt) {
                    Text(
                        f.reply,
                        modifier = Modifier.padding(10.dp),
                        color = textSecondary,
                        fontSize = 13.sp
                    )
                }
            }
            Spacer(Modifier.height(6.dp))
            // take(19) keeps the leading date and time part of an ISO-style value, turning
            // "YYYY-MM-DDThh:mm:ss.fffZ" into "YYYY-MM-DD hh:mm:ss". A shorter string is kept
            // whole, and every 'T' in it is replaced with a space.
            Text(
                f.createdAt.take(19).replace('T', ' '),
                color = textMuted,
                fontSize = 11.sp
            )
        }
    }
}

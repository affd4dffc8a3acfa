/*
 * Renders the body of the comment bottom sheet as one column: a header with the comment count and
 * a close button, a list area driven by CommentUiState, and an input bar at the bottom. All state
 * is hoisted. The caller passes holders for the draft text, the reply target, the pending deletion
 * and the emoji panel flag, and this class reads and writes those same holders. The keyboard Send
 * action and the send label both call doSend with the same vm, replyTo, input, onCommentAdded and
 * totalCount. Toggling emojiPanelOpen shows a grid whose taps append to the draft.
 */
package com.galradex.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.SentimentSatisfiedAlt
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galradex.app.data.api.CommentDto
import com.galradex.app.ui.theme.primary

/**
 * 评论抽屉 ModalBottomSheet 的主体内容：标题栏、评论列表与底部输入区。
 */
internal class CommentDrawerSheetContent(
    private val onDismiss: () -> Unit,
    private val totalCount: MutableIntState,
    private val listState: LazyListState,
    private val state: State<CommentUiState>,
    private val currentUserId: Long,
    private val vm: CommentViewModel,
    private val pendingDelete: MutableState<CommentDto?>,
    private val replyTo: MutableState<CommentDto?>,
    private val onCommentAdded: () -> Unit,
    private val focusRequester: FocusRequester,
    private val input: MutableState<String>,
    private val emojiPanelOpen: MutableState<Boolean>,
) : @Composable ColumnScope.() -> Unit {
    /**
     * The class implements the composable ColumnScope lambda type, so an instance can be passed
     * directly as sheet content. The receiver is not used, because all layout comes from the inner
     * Column.
     */
    @Composable
    override fun invoke(receiver: ColumnScope) {
        // fillMaxHeight(0.7f) takes 70% of the parent's maximum height. For example, a sheet that
        // offers 800dp gives a 560dp column, and the list's weight(1f) below shares that height
        // with the header and input bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.7f),
        ) {
            // 顶部标题 + 关闭按钮
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // totalCount.intValue is read during composition, so the header recomposes
                // whenever the holder changes, including the changes made by the send path that
                // receives the same holder.
                Text(
                    text = "${totalCount.intValue} 条评论",
                    modifier = Modifier.align(Alignment.Center),
                    color = TitleColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // Only onDismiss is called here; hiding the sheet and clearing any state is left
                // to the caller.
                IconButton(
                    onClick = onDismiss,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 4.dp),
                ) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = "关闭",
                        tint = ContentColor,
                    )
                }
            }
            HorizontalDivider(thickness = 0.5.dp, color = DividerColor)

            // 评论列表（占满剩余高度）
            Box(
                modifier = Modifier
                    .weight(1f),
            ) {
                // Loading takes precedence. While loading is true the spinner shows even if
                // comments already holds items, and the empty message appears only when loading is
                // false and the list is empty.
                if (state.value.loading) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(color = primary)
                    }
                } else if (state.value.comments.isEmpty()) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(text = "还没有评论", color = MetaColor, fontSize = 14.sp)
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(text = "快来说点什么吧", color = MetaColor, fontSize = 12.sp)
                    }
                } else {
                    // listState belongs to the caller, so the scroll position lives outside this
                    // class and can be read there.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(18.dp),
                    ) {
                        val comments = state.value.comments
                        // Keys come from comment ids, and a LazyColumn requires unique keys, so
                        // two comments with the same id in the list would make Compose throw.
                        items(comments, key = { it.id }) { comment ->
                            CommentDrawerItem(
                                comment = comment,
                                currentUserId = currentUserId,
                                vm = vm,
                                pendingDelete = pendingDelete,
                                replyTo = replyTo,
                                state = state,
                            )
                        }
                        // The footer spinner is added as one extra item after the rows, only while
                        // loadingMore is true, so it scrolls along with the list.
                        if (state.value.loadingMore) {
                            item {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(8.dp),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    CircularProgressIndicator(color = primary)
                                }
                            }
                        }
                    }
                }
            }

            // 底部输入区
            Column {
                // 回复模式指示条
                replyTo.value?.let { target ->
                    val interactionSource = remember { MutableInteractionSource() }
                    // The reply strip exists only while replyTo holds a comment. A null author or
                    // null nickname falls back to the text "用户".
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(InputBg.copy(alpha = 0.5f))
                            .padding(horizontal = 14.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = "回复 @${target.author?.nickname ?: "用户"}",
                            modifier = Modifier.weight(1f),
                            color = MetaColor,
                            fontSize = 12.sp,
                        )
                        // Tapping "取消" sets replyTo to null, which removes this strip and restores
                        // the default placeholder below. indication = null turns off the ripple.
                        Text(
                            text = "取消",
                            modifier = Modifier.clickable(
                                interactionSource = interactionSource,
                                indication = null,
                            ) { replyTo.value = null },
                            color = MetaColor,
                            fontSize = 12.sp,
                        )
                    }
                }
                HorizontalDivider(thickness = 0.5.dp, color = DividerColor)
                // The input pill takes weight(1f) and the send label keeps its natural width, so a
                // wider screen only widens the pill.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(SheetBg)
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A corner radius of 19dp is half of the 38dp height, which gives the pill
                    // fully rounded ends.
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .height(38.dp)
                            .clip(RoundedCornerShape(19.dp))
                            .background(InputBg)
                            .padding(horizontal = 14.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                            // The placeholder sits in the same Box under the text field and is
                            // drawn only while the draft is empty. It shows the reply target's
                            // name when replying and the default slogan otherwise.
                            if (input.value.isEmpty()) {
                                val hint = replyTo.value?.let { "回复 @${it.author?.nickname ?: "用户"}" }
                                    ?: "善语结善缘，恶语伤人心"
                                Text(text = hint, color = InputPlaceholder, fontSize = 13.sp)
                            }
                            // Only vm, totalCount and onCommentAdded are remember keys. replyTo
                            // and input are holders whose contents are read when Send fires, so
                            // the current draft and reply target are used without rebuilding these
                            // actions.
                            val sendActions = remember(vm, totalCount, onCommentAdded) {
                                KeyboardActions(
                                    onSend = {
                                        doSend(vm, replyTo, input, onCommentAdded, totalCount)
                                    },
                                )
                            }
                            // Every edit is capped at 500 characters, so pasting 600 characters
                            // keeps only the first 500. singleLine with ImeAction.Send makes the
                            // keyboard show a Send key, which runs sendActions.
                            BasicTextField(
                                value = input.value,
                                onValueChange = { input.value = it.take(500) },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .focusRequester(focusRequester),
                                textStyle = TextStyle(color = ContentColor, fontSize = 13.sp),
                                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                                keyboardActions = sendActions,
                                singleLine = true,
                                cursorBrush = SolidColor(primary),
                            )
                        }
                        // 表情按钮：点击切换表情面板的开关
                        val emojiTint = if (emojiPanelOpen.value) primary else MetaColor
                        // The emoji icon is tinted primary while the panel is open and MetaColor
                        // otherwise. Tapping it flips emojiPanelOpen, which opens or closes the
                        // grid at the bottom.
                        val emojiInteractionSource = remember { MutableInteractionSource() }
                        // clip(CircleShape) comes before clickable so the tap target is bounded by
                        // the circle, and the start padding is applied inside the clickable area.
                        Icon(
                            imageVector = Icons.Outlined.SentimentSatisfiedAlt,
                            contentDescription = "表情",
                            modifier = Modifier
                                .size(20.dp)
                                .clip(CircleShape)
                                .clickable(
                                    interactionSource = emojiInteractionSource,
                                    indication = null,
                                ) { emojiPanelOpen.value = !emojiPanelOpen.value }
                                .padding(start = 2.dp),
                            tint = emojiTint,
                        )
                    }
                    Spacer(modifier = Modifier.width(10.dp))
                    // The colour uses the same test as sendEnabled on the next line, so the label
                    // is primary exactly when it can be tapped. For example, a draft of "   " is
                    // blank, so the label stays grey.
                    val sendColor = if (input.value.isNotBlank() && !state.value.sending) primary
                    else MetaColor
                    // Sending is blocked while state.sending is true, which keeps the label
                    // disabled during a request.
                    val sendEnabled = input.value.isNotBlank() && !state.value.sending
                    val sendInteractionSource = remember { MutableInteractionSource() }
                    // The lambda is remembered with the holders as keys, so the same instance is
                    // handed to rememberThrottledOnClick across recompositions unless one of those
                    // holders is replaced.
                    val sendHandler = remember(vm, replyTo, input, onCommentAdded, totalCount) {
                        {
                            doSend(
                                vm = vm,
                                replyTo = replyTo,
                                input = input,
                                onCommentAdded = onCommentAdded,
                                totalCount = totalCount,
                            )
                        }
                    }
                    // With enabled set to sendEnabled, taps are ignored while the draft is blank
                    // or a send is in progress.
                    Text(
                        text = "发送",
                        modifier = Modifier
                            .clip(RoundedCornerShape(14.dp))
                            .clickable(
                                interactionSource = sendInteractionSource,
                                indication = null,
                                enabled = sendEnabled,
                                onClick = rememberThrottledOnClick(onClick = sendHandler),
                            )
                            .padding(horizontal = 6.dp, vertical = 6.dp),
                        color = sendColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                // 表情面板：点击表情追加到输入框
                if (emojiPanelOpen.value) {
                    // The grid has a fixed 8 columns and a height capped at 200dp, so longer lists
                    // scroll inside it. For example, 40 emojis make 5 rows.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(8),
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = 200.dp)
                            .background(Color(0xFFF7F7F8))
                            .padding(horizontal = 8.dp, vertical = 6.dp),
                    ) {
                        // Each tap appends the emoji and applies the same 500-character cap as
                        // typing, so a draft already at 500 characters stays unchanged.
                        items(EmojiList) { emoji ->
                            EmojiItem(
                                emoji = emoji,
                                onInsert = { e -> input.value = (input.value + e).take(500) },
                            )
                        }
                    }
                }
            }
        }
    }
}

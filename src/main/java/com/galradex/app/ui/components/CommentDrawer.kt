/*
 * Renders a video's comment thread as a modal bottom sheet. CommentDrawer owns the sheet, the
 * input row, the reply target and a pending-delete dialog, while CommentViewModel supplies the
 * list, the paging and the submit and delete calls. The reply target and the pending delete live
 * in MutableState objects created in CommentDrawer and handed to each list item, so a row can set
 * them and the drawer responds by focusing the input or opening the confirmation dialog.
 * CommentRow draws one comment or reply, ReplyExpander draws the expand, load-more or collapse
 * control for a reply thread, and relativeTime turns a timestamp into the age label each row
 * shows.
 */
package com.galradex.app.ui.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.galradex.app.data.api.CommentDto
import com.galradex.app.ui.theme.primary
import kotlinx.coroutines.delay
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset

// ── 配色 —— 浅色白底，颜色全部写死 ───────────────────────────────────────────
internal val SheetBg        = Color(0xFFFFFFFF)
internal val TitleColor     = Color(0xFF161823)   // 标题深黑
internal val ContentColor   = Color(0xFF161823)   // 正文深黑
private   val NickColor     = Color(0xFF8A8B91)   // 灰色昵称
internal val MetaColor      = Color(0xFF8A8B91)   // 灰色时间/回复
internal val InputBg        = Color(0xFFF1F1F2)   // 浅灰输入框
internal val InputPlaceholder = Color(0xFFAEAEB2)
/**
 * 48 entries, shown by the emoji panel in rows of 8 (6 full rows), left to right and top to bottom
 * in list order; appending or removing entries changes the row count, and a last row shorter than
 * 8 still spreads its cells across the full width because each cell takes weight 1f.
 */
internal val EmojiList = listOf(
    "\uD83D\uDE00","\uD83D\uDE02","\uD83E\uDD23","\uD83D\uDE0A","\uD83D\uDE0D",
    "\uD83D\uDE18","\uD83D\uDE1C","\uD83E\uDD14","\uD83D\uDE0E","\uD83D\uDE2D",
    "\uD83D\uDE21","\uD83E\uDD7A","\uD83D\uDE31","\uD83E\uDD2F","\uD83E\uDD73",
    "\uD83D\uDE34","\uD83E\uDD17","\uD83E\uDD29","\uD83D\uDE0F","\uD83E\uDD24",
    "\uD83D\uDE0B","\uD83D\uDE43","\uD83D\uDE07","\uD83E\uDD2A","\uD83D\uDC4D",
    "\uD83D\uDC4E","\uD83D\uDC4F","\uD83D\uDE4F","\uD83D\uDCAA","\uD83E\uDD1D",
    "\u270C\uFE0F","\uD83D\uDC4C","\u2764\uFE0F","\uD83D\uDC94","\uD83D\uDCAF",
    "\uD83D\uDD25","\u2728","\uD83C\uDF89","\uD83C\uDF81","\uD83D\uDC80",
    "\uD83C\uDF39","\uD83C\uDF7B","\u2615","\uD83C\uDF54","\uD83C\uDF55",
    "\uD83C\uDF5C","\uD83C\uDF70","\uD83C\uDF4E",
)

internal val DividerColor = Color(0xFFEDEDED)

/**
 * The count in the header starts from initialCount and is then only adjusted locally, never
 * recomputed from the loaded list. vm defaults to a Hilt-provided CommentViewModel, and onSent and
 * onCommentDeleted let the caller mirror the count change.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommentDrawer(
    videoId: Long,
    initialCount: Int = 0,
    onDismiss: () -> Unit,
    onSent: () -> Unit = {},
    onCommentDeleted: () -> Unit = {},
    vm: CommentViewModel = hiltViewModel(),
) {
    // Read once per composition and passed to every list item, which uses it together with the
    // shared delete state below.
    val currentUserId = vm.currentUserId

    // The State object itself is kept so it can be passed down to CommentDrawerItem; the delegated
    // `state` is only for reading in this function.
    val stateHolder = vm.state.collectAsState()
    val state by stateHolder
    var inputText by remember { mutableStateOf("") }
    // Skipping the partial state opens the sheet straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val listState = rememberLazyListState()

    // 待删确认
    val pendingDeleteState = remember { mutableStateOf<CommentDto?>(null) }
    // The MutableState is created explicitly, rather than only delegated, because list items write
    // into pendingDeleteState and the AlertDialog at the end of this function reads it.
    var pendingDelete by pendingDeleteState
    // 评论总数：以调用方传入的初值开始，删除/发送成功时本地 -1/+1
    var commentCount by remember(videoId) { mutableIntStateOf(initialCount) }

    // 当前回复目标
    val replyToState = remember { mutableStateOf<CommentDto?>(null) }
    // Shared with list items through replyToState; a non-null value shows the reply banner, sets
    // the ids sent by doSend and triggers the focus effect.
    var replyTo by replyToState

    // 输入框焦点，选中回复目标后自动聚焦
    val replyFocusRequester = remember { FocusRequester() }

    // Emoji 选择器开关；点表情按钮切换
    var showEmojiPicker by remember { mutableStateOf(false) }

    // Restarts the load whenever videoId changes; the rest of the drawer state is not cleared
    // here.
    LaunchedEffect(videoId) { vm.load(videoId) }

    // 到达底部自动加载下一页
    LaunchedEffect(listState) {
        // Emits the last visible index and re-emits only when it changes, so shouldLoadMore is
        // checked once per new index. When the list is not composed (spinner or empty message)
        // visibleItemsInfo is empty and 0 is emitted.
        snapshotFlow {
            listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
        }.collect { last ->
            if (vm.shouldLoadMore(last)) vm.loadMore()
        }
    }

    // 设置回复目标后稍等一帧再请求焦点
    LaunchedEffect(replyTo) {
        // Clearing the reply target must not steal focus, so the effect stops early on null.
        if (replyTo == null) return@LaunchedEffect
        // Waits briefly so the input field is laid out with its focusRequester attached before
        // focus is requested.
        delay(50)
        // requestFocus throws if the requester is not attached to a node yet, so a failure is
        // swallowed instead of crashing the sheet.
        runCatching { replyFocusRequester.requestFocus() }
    }

    // Sends the text with two ids taken from replyTo. Replying to top-level comment 7 (rootId 0)
    // sends 7 and 7; replying to reply 12 under root 7 sends 12 and 7; with no reply target both
    // are 0. The first lambda clears the field and reply target, the second adds one to the header
    // count and notifies the caller; which of them runs when is decided by vm.submit.
    fun doSend() {
        vm.submit(
            inputText,
            replyTo?.id ?: 0L,
            replyTo?.rootId?.takeIf { it > 0L } ?: replyTo?.id ?: 0L,
            {
                inputText = ""
                replyTo = null
            },
            {
                commentCount += 1
                onSent()
            },
        )
    }

    // dragHandle is null, so the sheet is closed by swiping, tapping outside or the close button,
    // all routed to onDismiss.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
        containerColor = SheetBg,
        dragHandle = null,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {
            Spacer(Modifier.height(4.dp))
            // ── 标题行：深色字 + 数字计数 ──
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "全部评论",
                        color = TitleColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Spacer(Modifier.width(6.dp))
                    // Shows the locally tracked count, not the number of loaded comments, which
                    // can be smaller while pages remain.
                    Text(
                        text = commentCount.toString(),
                        color = MetaColor,
                        fontSize = 14.sp,
                    )
                }
                TextButton(onClick = onDismiss) {
                    Text("关闭", color = MetaColor, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                }
            }

            HorizontalDivider(color = DividerColor)

            // ── 评论列表 ──
            Box(
                modifier = Modifier.fillMaxWidth().heightIn(min = 220.dp, max = 480.dp),
            ) {
                // Branch order matters: the full-area spinner appears only while the first page is
                // loading with nothing to show; once comments exist, a later load keeps the list
                // visible and uses the inline spinner instead.
                when {
                    state.loading && state.comments.isEmpty() -> {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center).size(28.dp),
                            color = primary,
                            strokeWidth = 2.dp,
                        )
                    }
                    state.comments.isEmpty() -> {
                        Column(
                            modifier = Modifier.align(Alignment.Center),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text("暂无评论，快来抢沙发吧", color = MetaColor, fontSize = 13.sp)
                        }
                    }
                    else -> {
                        // listState is attached only here, so the load-more collector sees real
                        // indices only when this branch is shown. The 80dp bottom padding lets the
                        // last rows and the loading spinner scroll above the sheet's bottom edge.
                        LazyColumn(
                            state = listState,
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 6.dp, bottom = 80.dp),
                            verticalArrangement = Arrangement.spacedBy(0.dp),
                        ) {
                            // Keys are comment ids; LazyColumn requires unique keys, so a list
                            // holding the same id twice makes it throw.
                            items(
                                items = state.comments,
                                key = { it.id },
                            ) { item ->
                                // 评论行及其回复（展开 / 加载更多）；长按自己的评论 → 删除确认
                                CommentDrawerItem(item, currentUserId, vm, pendingDeleteState, replyToState, stateHolder)
                                Spacer(Modifier.height(10.dp))
                            }

                            // 加载更多 spinner
                            if (state.loadingMore) {
                                // A string key cannot collide with the Long comment ids used
                                // above.
                                item(key = "__loading_more__") {
                                    Box(
                                        modifier = Modifier.fillMaxWidth().padding(12.dp),
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        CircularProgressIndicator(
                                            modifier = Modifier.size(20.dp),
                                            color = primary,
                                            strokeWidth = 2.dp,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // 回复提示条：灰色提示 "回复 @xxx：内容" + 关闭按钮
            replyTo?.let { r ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(InputBg)
                        .padding(start = 16.dp, end = 8.dp, top = 8.dp, bottom = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Reply preview is capped at 30 chars plus an ellipsis; an emoji that would be
                    // cut in half at position 29–30 is left out whole.
                    val snippet = if (r.content.length > 30) r.content.substring(0, if (r.content[29].isHighSurrogate()) 29 else 30) + "…" else r.content
                    // Falls back to "用户_" plus the user id when the author is missing, the same
                    // fallback CommentRow uses for the nickname.
                    Text(
                        text = "回复 @${r.author?.nickname ?: "用户_${r.userId}"}：$snippet",
                        color = MetaColor,
                        fontSize = 12.sp,
                        modifier = Modifier.weight(1f),
                    )
                    // Clears only the reply target; typed text stays in the field.
                    TextButton(onClick = { replyTo = null }) {
                        Text("关闭", color = MetaColor, fontSize = 12.sp)
                    }
                }
            }
            // ── 输入行：笑脸按钮 + 浅灰圆角输入框 + 发送 ─────────────
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Toggles the emoji panel below the input row; it does not move focus or hide the
                // keyboard.
                Text(
                    text = "\uD83D\uDE0A",
                    fontSize = 20.sp,
                    modifier = Modifier
                        .clickable { showEmojiPicker = !showEmojiPicker }
                        .padding(horizontal = 6.dp),
                )
                // focusRequester is attached here, so the reply effect above focuses this field;
                // the placeholder text is drawn under the inner field only while the text is
                // empty.
                BasicTextField(
                    value = inputText,
                    onValueChange = { inputText = it },
                    singleLine = true,
                    textStyle = TextStyle(color = ContentColor, fontSize = 14.sp),
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(18.dp))
                        .background(InputBg)
                        .padding(horizontal = 12.dp, vertical = 9.dp)
                        .focusRequester(replyFocusRequester),
                    decorationBox = { innerField ->
                        Box {
                            if (inputText.isEmpty()) {
                                Text("说点什么…", color = InputPlaceholder, fontSize = 14.sp)
                            }
                            innerField()
                        }
                    },
                )
                // Whitespace-only text cannot be sent, but non-blank text is passed to doSend
                // untrimmed.
                Text(
                    text = "发送",
                    color = if (inputText.isBlank()) InputPlaceholder else primary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier
                        .clickable(enabled = inputText.isNotBlank()) { doSend() }
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                )
            }

            // Emoji 选择面板：选表情后追加到 inputText 末尾，不关闭面板以便连续选多个。
            if (showEmojiPicker) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(InputBg)
                        .padding(8.dp),
                ) {
                    // Every row is full-width and each emoji cell takes an equal share through
                    // weight.
                    EmojiList.chunked(8).forEach { row ->
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            row.forEach { emoji ->
                                Text(
                                    text = emoji,
                                    fontSize = 22.sp,
                                    modifier = Modifier
                                        .weight(1f)
                                        .clip(RoundedCornerShape(6.dp))
                                        .background(SheetBg)
                                        .clickable { inputText += emoji }
                                        .padding(vertical = 6.dp),
                                    textAlign = TextAlign.Center,
                                )
                            }
                        }
                    }
                }
                Spacer(Modifier.height(6.dp))
            }

        }
    }

    // ── 删除确认 ─────────────────────────────────
    pendingDelete?.let { cm ->
        AlertDialog(
            onDismissRequest = remember { { pendingDelete = null } },
            confirmButton = {
                val confirmCommentDelete = remember(vm, cm, onCommentDeleted) {
                    {
                        vm.delete(cm.id) {
                            commentCount = (commentCount - 1).coerceAtLeast(0)
                            onCommentDeleted()
                        }
                        pendingDelete = null
                    }
                }
                TextButton(onClick = confirmCommentDelete) {
                    Text("确认删除", color = Color(0xFFEF4444), fontSize = 14.sp, fontWeight = FontWeight.Medium)
                }
            },
            dismissButton = {
                TextButton(onClick = remember { { pendingDelete = null } }) {
                    Text("取消", color = MetaColor, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                }
            },
            title = {
                Text("删除评论", color = TitleColor, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            },
            text = {
                Text(
                    text = cm.content,
                    color = MetaColor, fontSize = 13.sp,
                    maxLines = 3,
                )
            },
            containerColor = SheetBg,
        )
    }
}

// ── 单条评论行 ──
// 回复用 `isReply` 区分：缩小头像与字号，并在正文前显示「回复 @xxx：」引用。

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun CommentRow(
    dto: CommentDto,
    isReply: Boolean = false,
    highlighted: Boolean,
    onLongClick: () -> Unit,
    onReply: () -> Unit,
) {
    // 回复头像 28dp、主评论头像 36dp；字号 回复 13/11、主评论 14/12
    val avatarSize = if (isReply) 28.dp else 36.dp
    // Reply rows use 28dp avatars with 11sp nicknames and 13sp text; top-level rows use 36dp, 12sp
    // and 14sp.
    val nickSize = if (isReply) 11.sp else 12.sp
    val bodySize = if (isReply) 13.sp else 14.sp
    // 无点击波纹；单击不做处理，长按交给调用方
    val source = remember { MutableInteractionSource() }
    // A remembered no-op keeps the click lambda identical across recompositions; the tap does
    // nothing, and only long press reaches the caller.
    val onTap: () -> Unit = remember { {} }
    Row(
        modifier = Modifier.combinedClickable(
            interactionSource = source,
            indication = null,
            onLongClick = onLongClick,
            onClick = onTap,
        ),
        verticalAlignment = Alignment.Top,
    ) {
        // 圆形头像，加载前显示浅灰背景
        AsyncImage(
            model = dto.author?.avatarUrl,
            contentDescription = null,
            modifier = Modifier.size(avatarSize).clip(CircleShape).background(InputBg),
            contentScale = ContentScale.Crop,
        )
        Spacer(Modifier.width(10.dp))

        // weight(1f) keeps the text column within the width left after the avatar and spacer.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = dto.author?.nickname ?: "用户_${dto.userId}",
                color = NickColor,
                fontSize = nickSize,
            )
            Spacer(Modifier.height(3.dp))

            // ── 回复：正文前先显示「回复 @xxx：」──
            if (isReply && dto.replyToUser != null) {
                // The prefix is drawn only for replies that carry replyToUser; otherwise a reply
                // shows plain content like a top-level comment.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "回复 @${dto.replyToUser!!.nickname}：",
                        color = primary,
                        fontSize = bodySize,
                        fontWeight = FontWeight.Medium,
                    )
                    Text(
                        text = dto.content,
                        color = ContentColor,
                        fontSize = bodySize,
                        lineHeight = (bodySize.value + 6).sp,
                    )
                }
            } else {
                Text(
                    text = dto.content,
                    color = ContentColor,
                    fontSize = bodySize,
                    lineHeight = (bodySize.value + 6).sp,
                )
            }
            Spacer(Modifier.height(6.dp))

            // 时间 + 回复按钮
            Row(verticalAlignment = Alignment.CenterVertically) {
                // relativeTime returns an empty string for a blank timestamp, so the label can
                // collapse to nothing while the reply button still follows the 12dp spacer.
                Text(
                    text = relativeTime(dto.createdAt),
                    color = MetaColor,
                    fontSize = 11.sp,
                )
                Spacer(Modifier.width(12.dp))
                // A dedicated interaction source with null indication keeps taps on "回复" free of a
                // ripple; the row's own source is separate.
                val replySource = remember { MutableInteractionSource() }
                Text(
                    text = "回复",
                    modifier = Modifier.clickable(interactionSource = replySource, indication = null, onClick = onReply),
                    color = MetaColor,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}

// ── 展开/收起二级回复按钮 ──────────────────────────────────────
//   - 未展开："展开 N 条回复" + 向下箭头
//   - 展开且还有下一页："展开更多回复" + 向下箭头
//   - 展开且已到末页："收起" + 向上箭头
@Composable
internal fun ReplyExpander(
    expanded: Boolean,
    replyCount: Long,
    loadedCount: Int,
    hasMore: Boolean,
    loading: Boolean,
    onToggle: () -> Unit,
    onLoadMore: () -> Unit,
) {
    // 左缩进 46dp
    val modifier = Modifier.padding(start = 46.dp)
    val source = remember { MutableInteractionSource() }
    // Clicks are ignored while loading. Otherwise a collapsed thread expands, an expanded thread
    // with more pages loads the next page, and an expanded thread with no more pages collapses.
    // Keyed on all five inputs so the lambda always acts on the current state.
    val onExpanderClick = remember(expanded, hasMore, loading, onToggle, onLoadMore) {
        {
            if (!loading) {
                when {
                    !expanded -> onToggle()
                    hasMore   -> onLoadMore()
                    else      -> onToggle()
                }
            }
        }
    }
    Row(
        modifier = modifier.clickable(interactionSource = source, indication = null, onClick = onExpanderClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 短横线
        Box(
            modifier = Modifier
                .height(1.dp)
                .width(20.dp)
                .background(MetaColor.copy(alpha = 0.5f)),
        )
        Spacer(Modifier.width(8.dp))
        if (loading) {
            // 加载中
            CircularProgressIndicator(
                modifier = Modifier.size(12.dp),
                color = primary,
                strokeWidth = 1.5.dp,
            )
            Spacer(Modifier.width(6.dp))
            Text("加载中…", color = primary, fontSize = 12.sp)
        } else {
            val label = when {
                // With expanded false and replyCount 5 this reads "展开 5 条回复" with a down arrow;
                // the count comes from replyCount as given, not from how many replies are loaded.
                !expanded -> "展开 $replyCount 条回复"
                hasMore   -> "展开更多回复"
                else      -> "收起"
            }
            Text(
                text = label,
                color = primary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
            )
            Spacer(Modifier.width(2.dp))
            // The up arrow appears only when a click would collapse, matching the last branch of
            // onExpanderClick.
            val chev = if (expanded && !hasMore) {
                Icons.Filled.KeyboardArrowUp
            } else {
                Icons.Filled.KeyboardArrowDown
            }
            Icon(chev, contentDescription = null, tint = primary, modifier = Modifier.size(14.dp))
        }
    }
}

// ── 工具：相对时间 ──
//   < 1 分钟：刚刚
//   < 1 小时：N 分钟前
//   < 1 天：N 小时前
//   < 30 天：N 天前
//   其他：日期前 10 位
private fun relativeTime(iso: String): String {
    // A blank timestamp yields an empty label instead of reaching the parsers.
    if (iso.isBlank()) return ""
    // 先按带 offset 的格式解析；失败再去掉 "Z" 取前 19 位按 UTC 解析；都失败则直接截取日期。
    val ms = runCatching {
        OffsetDateTime.parse(iso).toInstant().toEpochMilli()
    }.getOrNull() ?: runCatching {
        // take(19) keeps only the date and the time up to whole seconds, so fractional seconds are
        // dropped, and the result is read as UTC.
        LocalDateTime.parse(iso.removeSuffix("Z").take(19))
            .toInstant(ZoneOffset.UTC).toEpochMilli()
    }.getOrNull() ?: return iso.take(10)
    // Uses the device clock, so a timestamp in the future gives a negative diff, which falls under
    // the first branch and reads "刚刚".
    val diff = System.currentTimeMillis() - ms
    val sec = diff / 1000
    // Integer division truncates: a diff of 119 seconds shows 1 minute, and 5400 seconds shows 1
    // hour. The day branch ends at 86400 × 30 = 2,592,000 seconds; anything older shows the first
    // 10 characters of the original string.
    return when {
        sec < 60          -> "刚刚"
        sec < 3600        -> "${sec / 60} 分钟前"
        sec < 86400       -> "${sec / 3600} 小时前"
        sec < 86400 * 30L -> "${sec / 86400} 天前"
        else              -> iso.take(10)
    }
}

/*
 * Drives the promotion page of the app under Robolectric, against the backend shared by the test
 * runner, and checks what the page shows and sends. Each test first seeds the backend with an
 * inviter whose invitee has paid a top-up, plus any withdrawal or payout account it needs. It then
 * launches MainActivity and reaches the page through openPromotion. The first test covers the
 * figures, the invite poster with its QR code, the copy and save actions, and the three list tabs.
 * The second test covers a refused withdrawal and then a full one.
 */
package com.galradex.app.promo

import android.content.ClipboardManager
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.galradex.app.AppTestRunner
import com.galradex.app.FreshInstall
import com.galradex.app.MainActivity
import com.galradex.app.ui.components.DEFAULT_THROTTLE_MS
import com.galradex.app.waitForText
import com.galradex.stub.Accounts
import com.galradex.stub.Creator
import com.galradex.stub.Promotion
import com.galradex.stub.Wallet
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.qrcode.QRCodeMultiReader
import java.io.ByteArrayOutputStream
import java.util.Locale
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * The qualifiers fix a 411×891 dp screen at xxhdpi, so every run lays the page out at the same
 * size.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PromotionTest {
    /**
     * Order 0 makes this the outer rule: it starts before the compose rule and ends after it.
     */
    @get:Rule(order = 0) val fresh = FreshInstall()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()
    /**
     * One backend per JVM, so rows added by earlier tests stay in it. Tests therefore pick out
     * their own rows by the user id they created.
     */
    private val backend = AppTestRunner.backend
    /**
     * Set by openPromotion, which must run before anything calls scenario.onActivity.
     */
    private lateinit var scenario: ActivityScenario<MainActivity>

    /** The logged-in inviter of a new user whose ¥198.00 top-up was paid: ¥19.80 commission. */
    private fun inviterWithCommission(): Accounts.User {
        val me = fresh.loginNewUser()
        // A fresh address on each call, because the backend outlives a single test and byEmail
        // would return whichever matching user it finds first.
        val invitee = backend.accounts.register("i${UUID.randomUUID().toString().take(8)}@example.com", "secret123", "小明")
        // Links the invitee to the logged-in user, the inviter that the ¥19.80 commission in the
        // KDoc belongs to.
        invitee.inviterId = me.id
        // Following the KDoc, skus[3] is the ¥198.00 top-up, and the test expects one tenth of it
        // as commission: 19 800 cents gives 1 980.
        val order = Wallet.Order(backend.accounts.nextId(), "T${UUID.randomUUID()}", invitee.id, backend.wallet.skus[3], "alipay_app", backend.accounts.now())
        // The order goes into the list before markPaid is called, since markPaid receives only the
        // order number.
        backend.wallet.orders += order
        backend.wallet.markPaid(order.orderNo)
        return me
    }

    private fun openPromotion() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForText("我的")
        compose.onNode(hasText("我的") and isSelectable()).performClick()
        compose.waitForText("我的推广")
        compose.onNodeWithText("我的推广").performClick()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun overviewTabsAndTheInvitePoster() {
        val me = inviterWithCommission()
        backend.promotion.withdrawals += Promotion.Withdrawal(backend.accounts.nextId(), me.id, 1_000, mapOf(), backend.accounts.now())
        openPromotion()
        compose.waitForText("¥19.80")
        compose.onNodeWithText("¥9.80").assertExists()

        // poster: its QR code holds the share link; copy the link, save the poster
        compose.waitUntil(20_000) { runCatching { compose.onNodeWithContentDescription("邀请海报").assertExists() }.isSuccess }
        val shareUrl = backend.url("invite/${me.shareCode}")
        compose.onNodeWithText("复制链接").performClick()
        val clip = fresh.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(shareUrl, clip.primaryClip!!.getItemAt(0).text)
        val saved = ByteArrayOutputStream()
        // The shadow resolver gives the next insert the id one above this value. The app's save
        // therefore lands on …/1, the URI registered on the next line.
        scenario.onActivity { shadowOf(it.contentResolver).setNextDatabaseIdForInserts(0) }
        // Collects the bytes the app writes for the saved image, so the PNG can be decoded below.
        shadowOf(fresh.app.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), saved)
        compose.onNodeWithText("保存到相册").performClick()
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast())
        // The saved poster must carry the same link that was copied.
        assertEquals(shareUrl, decodeQr(saved.toByteArray()))

        // Each tab loads its own list, so the test waits for a row before switching tabs.
        compose.onNodeWithText("被邀请人").performClick()
        compose.waitForText("小明")
        compose.onNodeWithText("佣金流水").performClick()
        compose.waitForText("+¥19.80")
        compose.onNodeWithText("提现记录").performClick()
        compose.waitForText("待审核")
        compose.onNodeWithText("¥10.00").assertExists()
    }

    /**
     * ZXing's single QR reader keeps the first trio of finder-like patterns it sees and misreads about
     * 1 share code in 100 on this poster (the QR is scaled 600 to 440 px); the multi reader tries the
     * other trios too.
     */
    private fun decodeQr(png: ByteArray): String {
        // Decodes the PNG written to the registered stream, so the test checks the file as saved
        // rather than what is on screen.
        val bmp = BitmapFactory.decodeByteArray(png, 0, png.size)
        val px = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
        // single() fails when the reader finds no code or more than one, so the poster must hold
        // exactly one QR code.
        return QRCodeMultiReader().decodeMultiple(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bmp.width, bmp.height, px)))).single().text
    }

    @Test
    fun withdrawToAPayoutAccountAndMoreThanAvailableIsRefused() {
        val me = inviterWithCommission()
        // Added before launch, so the withdrawal form can show this account when it opens.
        backend.creator.payoutAccounts += Creator.PayoutAccount(backend.accounts.nextId(), me.id, "alipay", "zhangsan@example.com", "张三", backend.accounts.now())
        openPromotion()
        compose.waitForText("申请提现")
        compose.onNodeWithText("申请提现").performClick()
        // The form is open once the payout account's number is visible.
        compose.waitForText("zhangsan@example.com")

        // 25 yuan is more than the ¥19.80 available, so submitting must be refused with that
        // amount in the message.
        compose.onNodeWithText("提现金额（元）").performTextInput("25")
        // The same label names the submit button, which can sit below the fold; scrolling makes it
        // tappable.
        compose.onNodeWithText("申请提现").performScrollTo().performClick()
        compose.waitForText("可提现佣金不足，当前可提现 ¥19.80")

        // "all" fills in an amount that submit reads, also where the decimal separator is a comma
        val locale = Locale.getDefault()
        // While the default locale is German the filled-in amount can be formatted with a comma
        // ("19,80"). The finally block restores the locale so no other test runs under it.
        Locale.setDefault(Locale.GERMANY)
        try { compose.onNodeWithText("全部").performClick() } finally { Locale.setDefault(locale) }
        // Sleeps the real throttle time, because the throttle counts wall-clock time, which
        // Compose's test clock does not advance.
        Thread.sleep(DEFAULT_THROTTLE_MS) // the button drops a second tap within its throttle window (wall clock)
        compose.onNodeWithText("申请提现").performScrollTo().performClick()
        compose.waitForText("待审核")
        val w = backend.promotion.withdrawals.single { it.userId == me.id }
        // "All" filled in the whole ¥19.80, stored as 1 980 cents even though it was formatted
        // with a comma.
        assertEquals(1_980L, w.amountCent)
        // The withdrawal records the payout account's number under account_no.
        assertEquals("zhangsan@example.com", w.account["account_no"])
    }
}

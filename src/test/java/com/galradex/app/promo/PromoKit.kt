package com.galradex.app.promo

import com.galradex.app.AppTestRunner
import com.galradex.app.FreshInstall
import com.galradex.stub.Accounts
import java.util.UUID
import kotlinx.coroutines.runBlocking

/** A new account, logged in through the app's repository (after the start's guest token). */
fun FreshInstall.loginNewUser(): Accounts.User = runBlocking {
    val u = AppTestRunner.backend.accounts.register("p${UUID.randomUUID().toString().take(8)}@example.com", "secret123")
    app.startJob.join()
    app.repo.loginByEmailPassword(u.email!!, "secret123")
    u
}

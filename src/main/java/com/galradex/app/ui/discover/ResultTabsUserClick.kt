/*
 * Click action for a user row: when invoked, it navigates the held NavController to the author
 * profile route built from the user's uuid.
 */
package com.galradex.app.ui.discover

import androidx.navigation.NavController

import com.galradex.app.data.api.AuthorBrief
import com.galradex.app.ui.navigation.Routes

internal class ResultTabsUserClick(private val navController: NavController, private val user: AuthorBrief) :
    Function0<Unit> {
    override fun invoke() {
        navController.navigate(Routes.authorProfile(user.uuid))
    }
}

package com.galradex.app.ui.me

/** Forwards confirm-password input to the view model. */
internal class SetConfirmAction(
    private val viewModel: SetPasswordViewModel,
) : (String) -> Unit {
    /**
     * Forwards raw confirm input; matching against the new password is judged outside this class.
     */
    override fun invoke(value: String) = viewModel.setConfirm(value)
}

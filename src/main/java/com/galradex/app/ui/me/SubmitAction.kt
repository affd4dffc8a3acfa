package com.galradex.app.ui.me

/** Submit the set-password form. */
internal class SubmitAction(
    private val viewModel: SetPasswordViewModel,
) : () -> Unit {
    /**
     * Validation and any resulting state changes happen in the view model.
     */
    override fun invoke() = viewModel.submit()
}

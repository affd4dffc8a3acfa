package com.galradex.app.ui.me

/** Forwards new-password input to the view model. */
internal class SetNewAction(
    private val viewModel: SetPasswordViewModel,
) : (String) -> Unit {
    /**
     * Passes every keystroke through unchanged; any trimming or length checks belong to the view
     * model.
     */
    override fun invoke(value: String) = viewModel.setNew(value)
}

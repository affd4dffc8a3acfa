package com.galradex.app

import com.galradex.app.ui.components.DEFAULT_THROTTLE_MS

/**
 * A button's click throttle (FormPrimaryButton) reads System.currentTimeMillis, which runs in real
 * time under this Robolectric: waits it out before the same button is clicked again.
 */
fun passClickThrottle() = Thread.sleep(DEFAULT_THROTTLE_MS + 50)

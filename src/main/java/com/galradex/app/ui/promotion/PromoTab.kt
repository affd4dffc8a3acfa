package com.galradex.app.ui.promotion

/** The promotion page's tabs, in pager order. */
internal enum class PromoTab { Poster, Invitees, Commissions, Withdrawals }

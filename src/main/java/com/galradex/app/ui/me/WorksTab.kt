package com.galradex.app.ui.me

/** 作品列表的三个 tab(全部作品 / 我喜欢的 / 我收藏的) */
internal enum class WorksTab { Mine, Liked, Collected }

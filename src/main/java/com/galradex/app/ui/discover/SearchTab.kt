package com.galradex.app.ui.discover

/** 搜索结果的三个 tab；[type] 是 search 接口的 type 参数。 */
enum class SearchTab(val label: String, val type: String) {
    /**
     * type is sent to the server as written; label is only shown on the tab.
     */
    All("综合", "all"),
    Video("视频", "video"),
    User("用户", "user"),
}

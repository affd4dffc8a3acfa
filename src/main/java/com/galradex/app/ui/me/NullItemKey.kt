package com.galradex.app.ui.me

/** 默认 key：返回 null，由列表按位置生成 key。 */
object NullItemKey : (Any?) -> Any? {
    /**
     * Returning null for every item leaves keying to list position, so reordering items reuses
     * state by index.
     */
    override fun invoke(item: Any?): Any? = null
}

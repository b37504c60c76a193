package com.jalnora.supersooq.ui.screens

// Default content type for list items: none.
object NoContentType : (Any?) -> Any? {
    /**
     * Every item gets null, so all items share one content type.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}

/*
 * Content-type function that ignores its item and always returns null.
 */
package com.jalnora.supersooq.ui.screens

internal object NullItemType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}

/*
 * A function that ignores its argument and always returns null.
 */
package com.jalnora.supersooq.ui.screens

private object RealEstateItemDefault : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}

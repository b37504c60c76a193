/*
 * Ignores whatever it receives and returns null for every input.
 */
package com.jalnora.supersooq.ui.screens

private object RealEstateItemDefaultAlt : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}

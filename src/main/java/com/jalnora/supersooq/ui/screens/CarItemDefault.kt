/*
 * Content-type function that ignores its ad and always returns null.
 */
package com.jalnora.supersooq.ui.screens

import com.jalnora.supersooq.data.models.Ad

private val CarItemDefault = { _: Ad -> null }

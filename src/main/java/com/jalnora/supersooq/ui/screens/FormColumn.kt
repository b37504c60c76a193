/*
 * Gives the app's forms a shared frame. FormColumn lays out a full-screen black column that
 * scrolls as one piece, with the gold title first, then an optional red error card, then the
 * fields the caller passes in. SubmitButton is the full-width gold button that callers place
 * inside that content. Callers own all form state; these composables only read the title, the
 * error and the loading flag they are given, and they report taps back through onClick.
 */
package com.jalnora.supersooq.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnora.supersooq.ui.theme.BlackPrimary
import com.jalnora.supersooq.ui.theme.GoldPrimary

/**
 * The scrolling column that the login, register and create-ad forms share: the title, then the
 * error card while there is an error, then the form.
 */
@Composable
internal fun FormColumn(title: String, error: String?, content: @Composable ColumnScope.() -> Unit) {
    // Modifier order matters here. The background comes before systemBarsPadding, so the black
    // also fills behind the system bars while the content stays inside them. The padding comes
    // after verticalScroll, so it pads the scrolled content rather than the viewport.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(BlackPrimary)
            .systemBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            color = GoldPrimary,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        // A null error adds no card and no gap. Any non-null string adds the card, even an empty
        // one, and spacedBy puts 12dp on each side of it.
        error?.let {
            Card(colors = CardDefaults.cardColors(containerColor = Color.Red.copy(alpha = 0.1f))) {
                Text(text = it, modifier = Modifier.padding(12.dp), color = Color.Red)
            }
        }
        // The caller's fields are emitted straight into this Column, so they share its 12dp
        // spacing and scroll together with the title.
        content()
    }
}

/** The form's gold submit button, with a spinner in place of its label while loading. */
@Composable
internal fun SubmitButton(label: String, isLoading: Boolean, enabled: Boolean = !isLoading, onClick: () -> Unit) {
    // enabled defaults to !isLoading, so a form that passes only isLoading gets a button that
    // ignores taps while its request runs. A caller can pass its own enabled to also turn the
    // button off for other reasons.
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().height(56.dp),
        enabled = enabled,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = GoldPrimary, contentColor = BlackPrimary)
    ) {
        // The spinner takes the label's place inside the same fixed 56dp-high, full-width button,
        // so the button does not change size while loading.
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp), color = BlackPrimary, strokeWidth = 2.dp)
        } else {
            Text(label, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
    }
}

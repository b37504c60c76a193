package com.jalnora.supersooq

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.jalnora.supersooq.ui.navigation.AppNavigation
import com.jalnora.supersooq.ui.theme.SuperSooqTheme

/**
 * Holds the composable lambdas as singletons so each content block is created once and reused
 * across recompositions instead of being allocated per call.
 */
internal object `ComposableSingletons$MainActivityKt` {
	var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -903105006, /* tracked= */false,
        { `$composer`: Composer, `$changed`: Int ->
            if ((`$changed` and 3) != 2 || !`$composer`.skipping) {
                if (isTraceInProgress()) {
                    // The tracing calls are guarded so that, when no trace is running, no trace
                    // event is emitted and no work is spent building one.
                    traceEventStart(-903105006, `$changed`, -1,
                        "com.jalnora.supersooq.ComposableSingletons\$MainActivityKt.lambda-1.<anonymous> (MainActivity.kt:160)")
                }
                // The two nulls and the trailing 3 pass no explicit arguments, so both parameters
                // of AppNavigation fall back to their defaults.
                AppNavigation(null, null, `$composer`, 0, 3)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // Without this call the composer's group structure would be left unbalanced when
                // the body is skipped.
                `$composer`.skipToGroupEnd()
            }
            Unit
        }) as Function2<Composer, Int, Unit>

	var lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1938177744, /* tracked= */false,
        { `$composer`: Composer, `$changed`: Int ->
            if ((`$changed` and 3) != 2 || !`$composer`.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(1938177744, `$changed`, -1,
                        "com.jalnora.supersooq.ComposableSingletons\$MainActivityKt.lambda-2.<anonymous> (MainActivity.kt:159)")
                }
                // This wraps lambda_1 as the theme's content, so the navigation graph always
                // renders inside SuperSooqTheme with false as its first argument.
                SuperSooqTheme(false, `ComposableSingletons$MainActivityKt`.lambda_1, `$composer`, 48, 1)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }) as Function2<Composer, Int, Unit>

	var lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1173516731, /* tracked= */false,
        { `$composer`: Composer, `$changed`: Int ->
            if ((`$changed` and 3) != 2 || !`$composer`.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(-1173516731, `$changed`, -1,
                        "com.jalnora.supersooq.ComposableSingletons\$MainActivityKt.lambda-3.<anonymous> (MainActivity.kt:220)")
                }
                // This has the same body as lambda_1 but a separate key, so the two call sites
                // keep distinct composition identities.
                AppNavigation(null, null, `$composer`, 0, 3)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }) as Function2<Composer, Int, Unit>
}

/*
 * Draws a pill-shaped voice control whose colors, content and tap action follow the conversation
 * status. modeOf collapses each VoiceConversationStatus into one of six CapsuleMode values, and
 * VoiceCapsule animates the accent, background and bar amplitude toward targets for that mode.
 * Ready shows a mic icon with the tap-to-speak text, Muted and Disabled show the mic-off icon, and
 * Live, Busy and Error hand the eased level and a looping phase to Waveform. Waveform redraws nine
 * rounded bars from those values on every frame.
 */
package com.dorribex.app.presentation.voice.conversation

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dorribex.app.presentation.theme.Spacing

import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Mic
import com.composables.icons.lucide.MicOff

import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.voice_conv_mic_off
import dorribex.composeapp.generated.resources.voice_conv_tap_to_speak

import kotlin.math.PI
import kotlin.math.exp
import kotlin.math.sin

import org.jetbrains.compose.resources.stringResource

/**
 * The middle bar has index (BAR_COUNT - 1) / 2 = 4, and both the centering and the Busy sweep are
 * derived from this count.
 */
private const val BAR_COUNT = 9

/** Smallest bar length, as a fraction of the waveform's height. */
private const val MIN_FILL = 0.16f

/**
 * Also used as the stroke width, so bar centers are 4 + 5 = 9dp apart and nine bars span 8 * 9 + 4
 * = 76dp between their outer edges.
 */
private val BAR_THICKNESS = 4.dp
private val BAR_GAP = 5.dp

/**
 * Upper bound of the phase animation; Waveform divides phase by it to get a 0..1 sweep fraction.
 */
private val TWO_PI = (2.0 * PI).toFloat()

/**
 * Error has no content branch of its own, so it draws the flat waveform in the error colors.
 */
private enum class CapsuleMode { Ready, Live, Busy, Muted, Error, Disabled }

/**
 * The voice conversation capsule: level-driven bars while Live, a traveling
 * sweep while Busy, the mic icon with a tap-to-speak label while Ready, and the
 * mic-off glyph when Muted or Disabled. Amplitude eases between samples so the
 * bars never jerk.
 */
@Suppress("ModifierNotUsedAtRoot")
@Composable
internal fun VoiceCapsule(
    status: VoiceConversationStatus,
    level: Float,
    onToggleMute: () -> Unit,
    onTapToSpeak: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val scheme = MaterialTheme.colorScheme
    val mode = modeOf(status)

    // When the mode changes, each color eases from the old target to the new one rather than
    // jumping.
    val accent by animateColorAsState(
        targetValue =
            when (mode) {
                CapsuleMode.Live, CapsuleMode.Ready -> scheme.primary
                CapsuleMode.Busy -> scheme.onSurfaceVariant
                CapsuleMode.Muted, CapsuleMode.Error -> scheme.error
                CapsuleMode.Disabled -> scheme.onSurfaceVariant.copy(alpha = 0.55f)
            },
        label = "capsuleAccent",
    )
    val container by animateColorAsState(
        targetValue =
            when (mode) {
                CapsuleMode.Muted, CapsuleMode.Error -> scheme.error.copy(alpha = 0.12f)
                else -> scheme.surfaceVariant
            },
        label = "capsuleBackground",
    )
    // The mic level is boosted 3.2x and clamped, so any level from 0.3125 upward fills the bars
    // fully and a level of 0.1 becomes 0.32. Outside Live the target is 0, so the bars settle
    // within 90 ms.
    val amplitude by animateFloatAsState(
        targetValue = if (mode == CapsuleMode.Live) (level * 3.2f).coerceIn(0f, 1f) else 0f,
        animationSpec = tween(durationMillis = 90),
        label = "capsuleLevel",
    )
    // Runs in every mode. With RepeatMode.Reverse the phase climbs from 0 to 2π over 1300 ms and
    // then descends, so the Busy highlight travels back and forth instead of wrapping around.
    val transition = rememberInfiniteTransition(label = "capsuleWave")
    val phase by
        transition.animateFloat(
            initialValue = 0f,
            targetValue = TWO_PI,
            animationSpec = infiniteRepeatable(tween(1300, easing = LinearEasing), RepeatMode.Reverse),
            label = "capsulePhase",
        )

    val tapToSpeak = stringResource(Res.string.voice_conv_tap_to_speak)
    // Serves as the accessibility description, and every mode except Ready reads the mic-off
    // string.
    val label = if (mode == CapsuleMode.Ready) tapToSpeak else stringResource(Res.string.voice_conv_mic_off)

    // Only Ready starts speech; a tap in any other mode, including Busy, Error and Disabled, calls
    // onToggleMute.
    Surface(
        onClick = if (mode == CapsuleMode.Ready) onTapToSpeak else onToggleMute,
        modifier = modifier.height(56.dp).semantics { contentDescription = label },
        shape = RoundedCornerShape(28.dp),
        color = container,
    ) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            when (mode) {
                CapsuleMode.Ready ->
                    Row(horizontalArrangement = Arrangement.spacedBy(Spacing.xs), verticalAlignment = Alignment.CenterVertically) {
                        Icon(Lucide.Mic, contentDescription = null, modifier = Modifier.size(20.dp), tint = accent)
                        Text(text = tapToSpeak, color = accent, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelLarge)
                    }
                CapsuleMode.Muted, CapsuleMode.Disabled ->
                    Icon(Lucide.MicOff, contentDescription = null, modifier = Modifier.size(22.dp), tint = accent)
                else ->
                    Waveform(
                        mode = mode,
                        level = amplitude,
                        phase = phase,
                        accent = accent,
                        modifier = Modifier.fillMaxSize().padding(horizontal = 32.dp, vertical = 11.dp),
                    )
            }
        }
    }
}

/** The nine-bar rhythm — level bars while Live, a traveling sweep while Busy, a quiet flat rhythm otherwise. */
@Composable
private fun Waveform(
    mode: CapsuleMode,
    level: Float,
    phase: Float,
    accent: Color,
    modifier: Modifier = Modifier,
) {
    Canvas(modifier = modifier) {
        val barWidth = BAR_THICKNESS.toPx()
        val step = barWidth + BAR_GAP.toPx()
        // Places the first bar 4 steps left of center, so bar 4 sits exactly at the canvas
        // midpoint.
        val start = size.width / 2f - step * ((BAR_COUNT - 1) / 2f)
        val sweep = phase / TWO_PI
        for (index in 0 until BAR_COUNT) {
            val position = index.toFloat()
            // Ranges from -4 to 4, which makes the envelope symmetric about the middle bar.
            val offset = position - (BAR_COUNT - 1) / 2f
            // Bell-shaped envelope: the middle bars reach higher than the edges.
            val envelope = 0.35f + 0.65f * exp(-(offset * offset) / 5.5f)
            // Worked example: the envelope is 1.0 at the center, and at the edges it is 0.35 +
            // 0.65 * exp(-16 / 5.5) ≈ 0.385.
            val extent =
                when (mode) {
                    CapsuleMode.Live -> {
                        // Each bar is offset by 0.6 rad, so a ripple moves across the bars.
                        // Because it contributes 0.1 * envelope, the bars still move slightly when
                        // the level is zero.
                        val wave = 0.5f + 0.5f * sin(phase + position * 0.6f)
                        envelope * (0.9f * level + 0.1f * wave)
                    }
                    CapsuleMode.Busy -> {
                        // The peak sits at 8 * sweep and ignores both level and envelope. A bar at
                        // distance 0 gets 0.78, and one at distance 1 gets 0.78 * exp(-1 / 1.7) ≈
                        // 0.43.
                        val distance = position - (BAR_COUNT - 1) * sweep
                        0.78f * exp(-(distance * distance) / 1.7f)
                    }
                    else -> envelope * 0.1f
                }
            // MIN_FILL is added before clamping. A Live center bar at full level and wave reaches
            // 1.16 and is cut to the full height, while the Busy peak reaches 0.94.
            val length = size.height * (extent + MIN_FILL).coerceIn(0f, 1f)
            val x = start + position * step
            // Centers each bar vertically. The round caps extend half a stroke width past both
            // ends, which the 11dp vertical padding absorbs.
            val top = (size.height - length) / 2f
            drawLine(
                color = accent,
                start = Offset(x, top),
                end = Offset(x, top + length),
                strokeWidth = barWidth,
                cap = StrokeCap.Round,
            )
        }
    }
}

/**
 * The when has no else branch, so any new status value has to be mapped here for the expression to
 * compile.
 */
private fun modeOf(status: VoiceConversationStatus): CapsuleMode =
    when (status) {
        VoiceConversationStatus.Connecting,
        VoiceConversationStatus.Warming,
        VoiceConversationStatus.Reconnecting,
        VoiceConversationStatus.Processing,
        -> CapsuleMode.Busy
        VoiceConversationStatus.Listening,
        VoiceConversationStatus.Speaking,
        -> CapsuleMode.Live
        VoiceConversationStatus.Ready,
        VoiceConversationStatus.Idle,
        -> CapsuleMode.Ready
        VoiceConversationStatus.Muted -> CapsuleMode.Muted
        VoiceConversationStatus.Error -> CapsuleMode.Error
        VoiceConversationStatus.NeedsPermission -> CapsuleMode.Disabled
    }

/*
 * Builds the About tab as one scrolling column of cards: a header item, a version card, quick-link
 * rows, a row of round social buttons and a credits card. AboutScreen lays the items out, and the
 * three helpers below give each card the same look. InfoCard wraps each group, LinkRow draws a
 * label, value and arrow row, and SocialDot draws a circular tap target that calls openUrl. The
 * only state used is the Android context read once at the top and captured by the social button
 * click lambdas.
 */
package com.bramedex.radio.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Radio
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.bramedex.radio.BuildConfig
import com.bramedex.radio.data.MagnetoUrls
import com.bramedex.radio.data.Station
import com.bramedex.radio.ui.theme.cream
import com.bramedex.radio.ui.theme.crimsonGlow
import com.bramedex.radio.ui.theme.muted

/**
 * Reads nothing beyond the context, BuildConfig and the shared Station and MagnetoUrls values, so
 * it recomposes only when those or the theme change.
 */
@Composable
fun AboutScreen() {
    // Read here during composition because LocalContext.current cannot be read inside an onClick
    // lambda, which is not composable.
    val context = LocalContext.current
    // Only the top safe-drawing inset is applied, so content clears the status bar while the
    // bottom and side insets are left to whatever hosts this screen.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Top))
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        item {
            AboutScreenItem(
                icon = Icons.Filled.Radio,
                title = "About PK Radio",
                body = "A live FM radio app from the Example streaming network. Stream any station instantly, listen in your browser, or download the built APK.",
                iconShape = RoundedCornerShape(28.dp),
            )
        }
        // The version text comes from BuildConfig, so it always matches the version name of the
        // running build.
        item {
            InfoCard {
                Text("App version", style = MaterialTheme.typography.bodySmall, color = muted)
                Text(BuildConfig.VERSION_NAME, style = MaterialTheme.typography.headlineSmall, color = cream, fontWeight = FontWeight.Bold)
            }
        }
        // This adds to the column's own 14dp spacing on both sides, so the gap above Quick links
        // is 14 + 6 + 14 = 34dp instead of 14dp.
        item { Spacer(Modifier.height(6.dp)) }
        item {
            InfoCard {
                Text("Quick links", style = MaterialTheme.typography.labelLarge, color = cream)
                Spacer(Modifier.height(12.dp))
                // The value shown is the entry count of Station.ALL turned into text, so a list of
                // 12 stations shows "12".
                LinkRow(label = "Stations", value = Station.ALL.size.toString(), onClick = {})
                LinkRow(label = "App", value = BuildConfig.VERSION_NAME, onClick = {})
                LinkRow(label = "Input", value = "UC 2.2.0", onClick = {})
            }
        }
        item {
            InfoCard {
                Text("Stay connected", style = MaterialTheme.typography.labelLarge, color = cream)
                Spacer(Modifier.height(12.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(18.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Only the Instagram entry builds its URL from a handle, while the other three
                    // buttons pass a full URL from MagnetoUrls straight to openUrl.
                    SocialDot("IG", Color(0xFFE1306C)) { openUrl(context, "https://instagram.com/${MagnetoUrls.INSTAGRAM_HANDLE}") }
                    SocialDot("YT", Color(0xFFFF0000)) { openUrl(context, MagnetoUrls.YOUTUBE_URL) }
                    SocialDot("DC", crimsonGlow) { openUrl(context, MagnetoUrls.DISCORD_INVITE) }
                    SocialDot("GH", Color(0xFF66BB6A)) { openUrl(context, MagnetoUrls.GITHUB_URL) }
                }
            }
        }
        item {
            InfoCard {
                Text("Credits", style = MaterialTheme.typography.labelLarge, color = cream)
                Spacer(Modifier.height(10.dp))
                Text(
                    "Built with Kotlin, Jetpack Compose and a custom audio core.",
                    style = MaterialTheme.typography.bodyMedium, color = muted,
                )
            }
        }
    }
}

/** A flat, borderless info tile. */
@Composable
internal fun InfoCard(content: @Composable () -> Unit) {
    // Clip comes before background so the fill follows the rounded corners, and padding comes
    // after it so the 18dp inset sits inside the tinted area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(22.dp))
            .background(Color(0xFF111A38))
            .padding(18.dp),
    ) { content() }
}

/**
 * Draws a 42dp circle whose background is the label color at 18% alpha, with the label in the
 * full-strength color, so one color argument tints both.
 */
@Composable
private fun SocialDot(label: String, color: Color, onClick: () -> Unit) {
    // The clip comes before clickable so the press ripple is drawn inside the circle and not in
    // its square bounds.
    Box(
        modifier = Modifier
            .size(42.dp)
            .clip(CircleShape)
            .background(color.copy(alpha = 0.18f))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(label, color = color, style = MaterialTheme.typography.labelLarge)
    }
}

/**
 * Tapping anywhere across the full width calls onClick, because clickable is applied before the
 * vertical padding and covers the padded area.
 */
@Composable
internal fun LinkRow(label: String, value: String, onClick: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed 80dp width keeps every value starting at the same x position, whatever the
        // label length.
        Text(label, modifier = Modifier.width(80.dp), style = MaterialTheme.typography.bodyMedium, color = muted)
        // Weight 1f gives the value all the width left between the label and the 18dp arrow, and
        // maxLines = 1 keeps long values from wrapping.
        Text(value, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium, color = cream, maxLines = 1)
        Icon(Icons.Filled.KeyboardArrowRight, null, tint = muted, modifier = Modifier.size(18.dp))
    }
}

/*
 * The About page's header card, and openUrl, which its social buttons call to open a link.
 */
package com.bramedex.radio.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.bramedex.radio.ui.theme.cream
import com.bramedex.radio.ui.theme.crimsonGlow
import com.bramedex.radio.ui.theme.muted

/** An icon in a tinted tile of the given shape, over a title and a body text. */
@Composable
fun AboutScreenItem(icon: ImageVector, title: String, body: String, iconShape: Shape) {
    InfoCard {
        Box(
            modifier = Modifier.size(56.dp).background(crimsonGlow.copy(alpha = 0.25f), iconShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(icon, contentDescription = null, tint = cream, modifier = Modifier.size(28.dp))
        }
        Spacer(Modifier.height(14.dp))
        Text(title, style = MaterialTheme.typography.titleLarge, color = cream, fontWeight = FontWeight.Bold)
        Text(body, style = MaterialTheme.typography.bodyMedium, color = muted, modifier = Modifier.padding(top = 6.dp))
    }
}

/** Opens the URL in whatever app views it, usually the browser. */
fun openUrl(context: Context, url: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

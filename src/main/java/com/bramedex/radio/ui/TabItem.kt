/*
 * Pairs a tab's label with its icon, visible only inside this file.
 */
package com.bramedex.radio.ui

import androidx.compose.ui.graphics.vector.ImageVector

private data class TabItem(val label: String, val icon: ImageVector)

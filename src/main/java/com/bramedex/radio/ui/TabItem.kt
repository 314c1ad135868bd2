/*
 * Pairs a tab's label with its icon, for RadioApp's bottom pill.
 */
package com.bramedex.radio.ui

import androidx.compose.ui.graphics.vector.ImageVector

internal data class TabItem(val label: String, val icon: ImageVector)

/*
 * The maker's social links on the About page.
 */
package com.bramedex.radio.data

object MagnetoUrls {
    const val INSTAGRAM_HANDLE = "bramedex"
    const val YOUTUBE_URL = "https://www.youtube.com/@bramedex"
    const val DISCORD_INVITE = "https://discord.gg/bramedex"
    const val GITHUB_URL = "https://github.com/bramedex"
}

/*
 * Takes a substring by code-point indices, clamped to the string's bounds, with EmojiconHandler
 * and then plain char indices as fallbacks.
 */
package com.dratetia.libraries.clui.text.emoji

fun String.subStringApplyEmoji(start: Int, end: Int): String {
    var start = start
    var end = end
    val length = length
    if (start < 0)
        start = 0
    if (end > length) {
        end = length
    }
    // For example, start 5 and end 2 give end 5 and an empty result.
    if (end < start) {
        end = start
    }
    return try {
        substring(offsetByCodePoints(0, start), offsetByCodePoints(0, end))
    } catch (e: Throwable) {
        try {
            EmojiconHandler.subString(this, start, end)
        } catch (e1: Throwable) {
            substring(start, end)
        }
    }
}

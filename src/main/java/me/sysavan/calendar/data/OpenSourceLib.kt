/*
 * Holds name, author, description, license and url, all as non-null strings.
 */
package me.sysavan.calendar.data

data class OpenSourceLib(
        val name: String,
        val author: String,
        val description: String,
        val license: String,
        val url: String
)

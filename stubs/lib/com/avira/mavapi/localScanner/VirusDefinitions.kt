// Part of the stand-in for the Avira MAVAPI engine (not served by any registry): reads the definition files of the data folder.
package com.avira.mavapi.localScanner

import java.io.File

/**
 * Definition files are `*.vdf` text files in the data folder, one threat a line:
 * `<sha256 of the file, 64 hex digits> <threat name>`. Blank lines and lines starting with `#` are
 * skipped.
 */
internal object VirusDefinitions {
    private val line = Regex("""([0-9a-fA-F]{64})\s+(\S.*)""")

    fun files(folder: File): List<File> =
        folder.listFiles { f -> f.isFile && f.name.endsWith(".vdf") }?.sortedBy { it.name } ?: emptyList()

    /** SHA-256 (lower-case hex) to threat names. Throws IllegalArgumentException for a malformed line. */
    fun load(folder: File): Map<String, List<String>> =
        files(folder).flatMap { parse(it) }.groupBy({ it.first }, { it.second })

    fun parse(file: File): List<Pair<String, String>> =
        file.readLines().mapIndexedNotNull { index, text ->
            val trimmed = text.trim()
            if (trimmed.isEmpty() || trimmed.startsWith("#")) return@mapIndexedNotNull null
            val match = line.matchEntire(trimmed)
                ?: throw IllegalArgumentException("${file.name}:${index + 1}: not '<sha256> <name>'")
            match.groupValues[1].lowercase() to match.groupValues[2].trim()
        }
}

// Stand-in for com.protectednet.utilizr.GetText (the app maker's private library, not served by any registry): gettext .mo catalogues, L.t/L.p with {0} placeholders.
package com.protectednet.utilizr

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object GetText {

    /** Source language of the msgids; always supported, needs no catalogue. */
    private const val SOURCE_LANGUAGE = "en"

    class SupportedLanguage(val ietfLanguageTag: String, val nativeName: String)

    /** Published by the app on RxBus after it switched the language. */
    class LocaleChangedMessage(val ietfLanguageTag: String)

    private class Catalogue(
        val singles: Map<String, String>,
        val plurals: Map<String, List<String>>,
        val pluralIndex: (Long) -> Int,
    )

    object L {
        private val catalogues = ConcurrentHashMap<String, Catalogue>()

        @Volatile
        private var selectedLanguage: String? = null

        /** The chosen language, or the device language when a catalogue exists for it, or English. */
        val currentLanguage: String
            get() = selectedLanguage
                ?: Locale.getDefault().language.takeIf { catalogues.containsKey(it) }
                ?: SOURCE_LANGUAGE

        val supportedLanguagesSorted: List<SupportedLanguage>
            get() = (listOf(SOURCE_LANGUAGE) + catalogues.keys)
                .distinct()
                .map { tag ->
                    val locale = Locale.forLanguageTag(tag)
                    SupportedLanguage(tag, locale.getDisplayName(locale).replaceFirstChar { it.titlecase(locale) })
                }
                .sortedBy { it.nativeName.lowercase() }

        /** Tags without a catalogue (other than the source language) are ignored. */
        fun setLanguage(language: String) {
            if (language == SOURCE_LANGUAGE || catalogues.containsKey(language)) {
                selectedLanguage = language
            }
        }

        fun indexMoFile(language: String, bytes: ByteArray) {
            catalogues[language] = parseMo(bytes)
        }

        fun t(text: String, vararg args: Any?): String {
            val translated = catalogues[currentLanguage]?.singles?.get(text) ?: text
            return format(translated, args)
        }

        fun p(singular: String, plural: String, n: Int, vararg args: Any?): String {
            val catalogue = catalogues[currentLanguage]
            val forms = catalogue?.plurals?.get(singular)
            val text = if (forms != null) {
                forms[catalogue.pluralIndex(n.toLong()).coerceIn(0, forms.size - 1)]
            } else {
                if (n == 1) singular else plural
            }
            return format(text, args)
        }

        private val placeholder = Regex("""\{(\d+)\}""")

        private fun format(text: String, args: Array<out Any?>): String {
            if (args.isEmpty()) return text
            return placeholder.replace(text) { match ->
                val index = match.groupValues[1].toInt()
                if (index < args.size) args[index]?.toString() ?: "" else match.value
            }
        }
    }

    // GNU .mo layout: magic, revision, count N, offset of originals table, offset of
    // translations table; each table has N (length, offset) pairs of 32-bit integers.
    private fun parseMo(bytes: ByteArray): Catalogue {
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        when (buffer.getInt(0)) {
            0x950412de.toInt() -> Unit
            0xde120495.toInt() -> buffer.order(ByteOrder.BIG_ENDIAN)
            else -> throw IllegalArgumentException("Not a gettext .mo file")
        }
        val count = buffer.getInt(8)
        val originalsOffset = buffer.getInt(12)
        val translationsOffset = buffer.getInt(16)

        fun raw(table: Int, i: Int): ByteArray {
            val length = buffer.getInt(table + i * 8)
            val offset = buffer.getInt(table + i * 8 + 4)
            return bytes.copyOfRange(offset, offset + length)
        }

        // The header is the translation of the empty msgid.
        var header = ""
        for (i in 0 until count) {
            if (raw(originalsOffset, i).isEmpty()) header = String(raw(translationsOffset, i), Charsets.UTF_8)
        }
        val charset = Regex("""charset=([^\s;]+)""").find(header)?.groupValues?.get(1)
            ?.let { runCatching { Charset.forName(it) }.getOrNull() } ?: Charsets.UTF_8

        val singles = HashMap<String, String>()
        val plurals = HashMap<String, List<String>>()
        for (i in 0 until count) {
            val original = String(raw(originalsOffset, i), charset)
            val translation = String(raw(translationsOffset, i), charset)
            if (original.isEmpty() || translation.isEmpty()) continue
            val msgid = original.substringBefore('\u0000')
            if (original.contains('\u0000')) {
                val forms = translation.split('\u0000')
                plurals[msgid] = forms
                singles[msgid] = forms[0]
            } else {
                singles[msgid] = translation
            }
        }
        return Catalogue(singles, plurals, pluralRule(header))
    }

    /** Reads `plural=EXPR;` from the Plural-Forms header; without one, the English rule n != 1. */
    private fun pluralRule(header: String): (Long) -> Int {
        val formsLine = header.lineSequence().firstOrNull { it.startsWith("Plural-Forms:", ignoreCase = true) }
            ?: return { n -> if (n != 1L) 1 else 0 }
        val expression = Regex("""plural\s*=\s*([^;]+)""").find(formsLine)?.groupValues?.get(1)
            ?: return { n -> if (n != 1L) 1 else 0 }
        val parsed = PluralExpression(expression).parse()
        return { n -> parsed(n).toInt() }
    }

    /**
     * Recursive-descent evaluator for the C subset used in Plural-Forms: n, integers, parentheses,
     * ! ?: || && == != < <= > >= + - * / %.
     */
    private class PluralExpression(private val source: String) {
        private var pos = 0

        fun parse(): (Long) -> Long {
            val result = ternary()
            skipSpaces()
            require(pos == source.length) { "Unexpected '${source.substring(pos)}' in plural expression" }
            return result
        }

        private fun skipSpaces() {
            while (pos < source.length && source[pos].isWhitespace()) pos++
        }

        private fun accept(token: String): Boolean {
            skipSpaces()
            if (!source.startsWith(token, pos)) return false
            pos += token.length
            return true
        }

        private fun ternary(): (Long) -> Long {
            val condition = binary(0)
            if (!accept("?")) return condition
            val whenTrue = ternary()
            require(accept(":")) { "Missing ':' in plural expression" }
            val whenFalse = ternary()
            return { n -> if (condition(n) != 0L) whenTrue(n) else whenFalse(n) }
        }

        // Operators by precedence level, lowest first; longer tokens before their prefixes.
        private val levels = listOf(
            listOf("||"), listOf("&&"), listOf("==", "!="), listOf("<=", ">=", "<", ">"),
            listOf("+", "-"), listOf("*", "/", "%"),
        )

        private fun binary(level: Int): (Long) -> Long {
            if (level == levels.size) return unary()
            var left = binary(level + 1)
            while (true) {
                val op = levels[level].firstOrNull { accept(it) } ?: return left
                val l = left
                val r = binary(level + 1)
                left = when (op) {
                    "||" -> { n -> if (l(n) != 0L || r(n) != 0L) 1L else 0L }
                    "&&" -> { n -> if (l(n) != 0L && r(n) != 0L) 1L else 0L }
                    "==" -> { n -> if (l(n) == r(n)) 1L else 0L }
                    "!=" -> { n -> if (l(n) != r(n)) 1L else 0L }
                    "<=" -> { n -> if (l(n) <= r(n)) 1L else 0L }
                    ">=" -> { n -> if (l(n) >= r(n)) 1L else 0L }
                    "<" -> { n -> if (l(n) < r(n)) 1L else 0L }
                    ">" -> { n -> if (l(n) > r(n)) 1L else 0L }
                    "+" -> { n -> l(n) + r(n) }
                    "-" -> { n -> l(n) - r(n) }
                    "*" -> { n -> l(n) * r(n) }
                    "/" -> { n -> r(n).let { d -> if (d == 0L) 0L else l(n) / d } }
                    else -> { n -> r(n).let { d -> if (d == 0L) 0L else l(n) % d } }
                }
            }
        }

        private fun unary(): (Long) -> Long {
            skipSpaces()
            // "!" here is unary not; "!=" never starts an operand.
            if (accept("!")) {
                val operand = unary()
                return { n -> if (operand(n) == 0L) 1L else 0L }
            }
            if (accept("(")) {
                val inner = ternary()
                require(accept(")")) { "Missing ')' in plural expression" }
                return inner
            }
            if (accept("n")) return { n -> n }
            val start = pos
            while (pos < source.length && source[pos].isDigit()) pos++
            require(pos > start) { "Unexpected character in plural expression at $start" }
            val value = source.substring(start, pos).toLong()
            return { value }
        }
    }
}

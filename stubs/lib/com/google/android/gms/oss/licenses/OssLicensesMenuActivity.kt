// Stand-in for com.google.android.gms.oss.licenses.OssLicensesMenuActivity (play-services-oss-licenses, not served by the registries here): lists raw/third_party_license_metadata and shows the text from raw/third_party_licenses.
package com.google.android.gms.oss.licenses

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView

/**
 * The metadata has one line per library, `<offset>:<length> <name>`, where offset and length pick
 * the library's licence text out of the licences file (in bytes). The list is this activity
 * without extras; tapping a library starts it again with that library's entry, showing the text.
 */
class OssLicensesMenuActivity : Activity() {

    private class Entry(val name: String, val offset: Int, val length: Int)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val name = intent.getStringExtra(EXTRA_NAME)
        if (name != null) {
            title = name
            showLicence(intent.getIntExtra(EXTRA_OFFSET, 0), intent.getIntExtra(EXTRA_LENGTH, 0))
        } else {
            showList()
        }
    }

    private fun readRaw(name: String): ByteArray? {
        val id = resources.getIdentifier(name, "raw", packageName)
        if (id == 0) return null
        return resources.openRawResource(id).use { it.readBytes() }
    }

    private fun showList() {
        val entries = String(readRaw("third_party_license_metadata") ?: ByteArray(0), Charsets.UTF_8)
            .lineSequence()
            .mapNotNull { line ->
                val match = Regex("""(\d+):(\d+)\s+(.+)""").matchEntire(line.trim()) ?: return@mapNotNull null
                Entry(match.groupValues[3], match.groupValues[1].toInt(), match.groupValues[2].toInt())
            }
            .distinctBy { it.name }
            .sortedBy { it.name.lowercase() }
            .toList()
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, entries.map { it.name })
        list.setOnItemClickListener { _, _, position, _ ->
            val entry = entries[position]
            startActivity(
                Intent(this, OssLicensesMenuActivity::class.java)
                    .putExtra(EXTRA_NAME, entry.name)
                    .putExtra(EXTRA_OFFSET, entry.offset)
                    .putExtra(EXTRA_LENGTH, entry.length)
            )
        }
        setContentView(list)
    }

    private fun showLicence(offset: Int, length: Int) {
        val licences = readRaw("third_party_licenses") ?: ByteArray(0)
        val start = offset.coerceIn(0, licences.size)
        val end = (offset + length).coerceIn(start, licences.size)
        val padding = (16 * resources.displayMetrics.density).toInt()
        val textView = TextView(this).apply {
            text = String(licences, start, end - start, Charsets.UTF_8)
            setPadding(padding, padding, padding, padding)
            setTextIsSelectable(true)
        }
        setContentView(ScrollView(this).apply { addView(textView) })
    }

    private companion object {
        const val EXTRA_NAME = "oss_licenses_name"
        const val EXTRA_OFFSET = "oss_licenses_offset"
        const val EXTRA_LENGTH = "oss_licenses_length"
    }
}

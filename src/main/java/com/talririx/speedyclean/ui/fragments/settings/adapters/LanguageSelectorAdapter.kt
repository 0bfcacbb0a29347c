/*
 * Lists every entry of L.supportedLanguagesSorted as a single-choice row showing its native name,
 * and checks the row whose tag matches L.currentLanguage. A tap hands that language to the
 * LanguageSelectedListener, then rebinds all rows so the check mark follows the new state.
 */
package com.talririx.speedyclean.ui.fragments.settings.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.protectednet.utilizr.GetText.L
import com.protectednet.utilizr.GetText.SupportedLanguage
import com.talririx.speedyclean.R

class LanguageSelectorAdapter(private val listener: LanguageSelectedListener) :
    RecyclerView.Adapter<LanguageSelectorAdapter.ViewHolder>() {

    private val languages = L.supportedLanguagesSorted

    override fun getItemCount(): Int = languages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view : View = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_single_choice, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val language = languages[position]
        holder.textView.text = language.nativeName
        holder.textView.setTextColor(
            ContextCompat.getColor(
                holder.view.context,
                R.color.primary_content
            )
        )
        // Recomputed on every bind, so the check state reflects L.currentLanguage at the moment
        // the row is bound.
        holder.textView.isChecked = L.currentLanguage == language.ietfLanguageTag

        holder.textView.setOnClickListener {
            listener.onLanguageSelected(language)
            // Rebinds every row after the listener runs, so a previously checked row loses its
            // mark when L.currentLanguage has changed.
            notifyDataSetChanged()
        }
    }

    class ViewHolder (val view: View) : RecyclerView.ViewHolder(view) {
        val textView: CheckedTextView = view.findViewById(android.R.id.text1)
    }
}

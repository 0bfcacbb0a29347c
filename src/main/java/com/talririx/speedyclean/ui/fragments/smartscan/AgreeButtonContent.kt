package com.talririx.speedyclean.ui.fragments.smartscan

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.protectednet.utilizr.GetText.L

/**
 * Content of the disclosure's "Agree" button.
 */
internal val agreeButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = L.t("Agree"),
        style =
            TextStyle(
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold))
}

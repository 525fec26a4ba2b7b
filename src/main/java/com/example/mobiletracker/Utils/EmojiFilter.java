/*
 * Supplies an InputFilter that strips surrogate and other-symbol characters from text as it is
 * typed or pasted.
 */
package com.example.mobiletracker.Utils;

import android.text.InputFilter;
import android.text.Spanned;

public class EmojiFilter {

    public static InputFilter getFilter() {
        return new InputFilter() {

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int index = start; index < end; index++) {

                    int type = Character.getType(source.charAt(index));

                    // An emoji outside the basic plane arrives as two surrogate chars, and both
                    // are dropped: "a", emoji, "b" keeps "ab".
                    if (type != Character.SURROGATE && type != Character.OTHER_SYMBOL) {
                        kept.append(source.charAt(index));
                    }
                }
                // Returning null accepts the input unchanged when nothing was removed.
                return kept.length() == end - start ? null : kept;
            }
        };
    }
}

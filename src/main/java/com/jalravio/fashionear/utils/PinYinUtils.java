/*
 * Turns names into upper-case initials by transliterating each Han character to Latin and keeping
 * its first letter, and converts dp to pixels.
 */
package com.jalravio.fashionear.utils;

import android.content.Context;
import android.icu.text.Transliterator;

public class PinYinUtils {
    /**
     * Built once on first use and reused for every later call.
     */
    private static Transliterator hanToLatin;

    /**
     * 汉字转拼音首字母, upper case: "周杰伦" gives "ZJL", "Adele" gives "ADELE". Other characters are
     * kept as they are; null gives "".
     */
    public static String converterToFirstSpell(String chinese) {
        if (chinese == null) {
            return "";
        }
        if (hanToLatin == null) {
            // Han-Latin gives pinyin, then Latin-ASCII strips the tone marks, so 周 becomes "zhou"
            // and gives the letter Z.
            hanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chinese.length(); i++) {
            char c = chinese.charAt(i);
            // Tested one char at a time: a character outside the basic plane is two surrogate
            // chars, neither of which is HAN, so both are copied as they are.
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                String pinyin = hanToLatin.transliterate(String.valueOf(c));
                sb.append(Character.toUpperCase(pinyin.charAt(0)));
            } else {
                sb.append(Character.toUpperCase(c));
            }
        }
        return sb.toString();
    }

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 1.5 is 15.0 +
        // 0.5, which casts to 15.
        return (int) (dpValue * scale + 0.5f);
    }
}

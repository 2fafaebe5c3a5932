/*
 * Turns each Chinese character into pinyin with pinyin4j under one shared lower-case, toneless
 * format, and keeps every other character as it is. Both public methods go through convert: one
 * takes first letters and then upper-cases the whole result, the other keeps full syllables.
 */
package com.valdanix.xiaoshan.mwms.application.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of material names: the upper-case first letters (acronym) and the full lower-case
 * spelling; characters that are not Chinese are kept as they are.
 */
public class ChineseToFirstLetterUtil {

    /**
     * Shared by every call. It is configured once in the static block and only read after that.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    private ChineseToFirstLetterUtil() {
    }

    public static String ChineseToFirstLetter(String chinese) {
        // toUpperCase also upper-cases kept Latin letters. 钢管-2a becomes gg-2a, then GG-2A.
        return convert(chinese, true).toUpperCase();
    }

    public static String converterToFirstSpell(String chinese) {
        return convert(chinese, false);
    }

    private static String convert(String chinese, boolean firstLetter) {
        // A null name yields an empty string instead of an exception.
        if (chinese == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : chinese.toCharArray()) {
            String[] py = null;
            // The format is fixed, so this checked exception can only come from the library. If it
            // does, the character falls back to itself.
            try {
                py = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                py = null;
            }
            // pinyin4j gives no readings for characters that are not Chinese, such as - or 2, so
            // they are appended unchanged.
            if (py == null || py.length == 0) {
                sb.append(c);
            } else {
                // A character with several readings uses only the first, py[0]. Either its first
                // letter or the whole toneless syllable is appended.
                sb.append(firstLetter ? py[0].substring(0, 1) : py[0]);
            }
        }
        return sb.toString();
    }
}

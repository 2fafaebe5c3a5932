package com.valdanix.xiaoshan.mwms.application;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valdanix.xiaoshan.mwms.application.util.ChineseToFirstLetterUtil;

import org.junit.jupiter.api.Test;

/**
 * The acronym and spelling stored with a material, which the material search matches.
 */
class ChineseToFirstLetterUtilTest {

    @Test
    void acronymAndSpellingKeepOtherCharacters() {
        // Chinese characters turn into upper-case first letters. The hyphen and the digit stay as
        // they are, and the latin "a" is upper-cased as well.
        assertEquals("GG-2A", ChineseToFirstLetterUtil.ChineseToFirstLetter("钢管-2a"));
        // The full spelling joins the readings with no separator and keeps the other characters
        // exactly as given.
        assertEquals("gangguan-2a", ChineseToFirstLetterUtil.converterToFirstSpell("钢管-2a"));
        // A null name gives an empty string instead of an exception.
        assertEquals("", ChineseToFirstLetterUtil.ChineseToFirstLetter(null));
    }
}

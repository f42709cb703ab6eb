package com.velvara.sdklibrary.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommonUtilTest {

    @Test
    public void phoneIsElevenDigitsFrom13To19() {
        assertTrue(CommonUtil.isPhoneNumber("13800000000"));
        assertTrue(CommonUtil.isPhoneNumber("19912345678"));
        assertFalse(CommonUtil.isPhoneNumber("12800000000"));
        assertFalse(CommonUtil.isPhoneNumber("1380000000"));
        assertFalse(CommonUtil.isPhoneNumber("138000000001"));
        assertFalse(CommonUtil.isPhoneNumber(null));
    }

    @Test
    public void passwordIsSixToTwentyLettersDigitsOrUnderscores() {
        assertTrue(CommonUtil.isPasswordCorrect("abc_12"));
        assertTrue(CommonUtil.isPasswordCorrect("a1234567890123456789"));
        assertFalse(CommonUtil.isPasswordCorrect("abc12"));
        assertFalse(CommonUtil.isPasswordCorrect("a12345678901234567890"));
        assertFalse(CommonUtil.isPasswordCorrect("abc 123"));
        assertFalse(CommonUtil.isPasswordCorrect(null));
    }
}

package com.pridevio.ksqx;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        public static final int iconBg=0x7f010000;
        public static final int isShowDot=0x7f010001;
    }
    public static final class drawable {
        public static final int app_banner=0x7f020000;
        public static final int app_icon=0x7f020001;
    }
    public static final class string {
        public static final int app_name=0x7f030000;
    }
    public static final class style {
        public static final int UnityThemeSelector=0x7f040000;
    }
    public static final class styleable {
        public static final int[] redDot = {
            0x7f010000, 0x7f010001
        };
        public static final int redDot_iconBg = 0;
        public static final int redDot_isShowDot = 1;
    }
}

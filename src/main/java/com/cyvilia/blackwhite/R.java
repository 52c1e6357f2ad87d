package com.cyvilia.blackwhite;

public final class R {
    public static final class array {
        public static final int banner_position=0x7f050000;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int close=0x7f020000;
        public static final int icon=0x7f020001;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int bgm=0x7f040000;
        public static final int button=0x7f040001;
        public static final int error=0x7f040002;
        public static final int menu=0x7f040003;
        public static final int sound1=0x7f040004;
        public static final int sound11=0x7f040005;
        public static final int sound12=0x7f040006;
        public static final int sound13=0x7f040007;
        public static final int sound14=0x7f040008;
        public static final int sound15=0x7f040009;
        public static final int sound16=0x7f04000a;
        public static final int sound17=0x7f04000b;
        public static final int sound2=0x7f04000c;
        public static final int sound21=0x7f04000d;
        public static final int sound22=0x7f04000e;
        public static final int sound23=0x7f04000f;
        public static final int sound24=0x7f040010;
        public static final int sound25=0x7f040011;
        public static final int sound26=0x7f040012;
        public static final int sound27=0x7f040013;
        public static final int sound3=0x7f040014;
        public static final int sound31=0x7f040015;
        public static final int sound32=0x7f040016;
        public static final int sound33=0x7f040017;
        public static final int sound34=0x7f040018;
        public static final int sound35=0x7f040019;
        public static final int sound4=0x7f04001a;
        public static final int sound5=0x7f04001b;
        public static final int sound6=0x7f04001c;
        public static final int sound7=0x7f04001d;
    }
    public static final class string {
        public static final int app_name=0x7f070001;
        public static final int hello=0x7f070000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
}

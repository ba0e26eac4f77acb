package com.pellaren.ott.vlab;

public final class R {
    private R() {}

    public static final class color {
        public static final int black = 0x7f050021;
        public static final int purple_200 = 0x7f0502a7;
        public static final int purple_500 = 0x7f0502a8;
        public static final int purple_700 = 0x7f0502a9;
        public static final int teal_200 = 0x7f0502b6;
        public static final int teal_700 = 0x7f0502b7;
        public static final int white = 0x7f0502ba;

        private color() {}
    }

    public static final class layout {
        public static final int activity_main = 0x7f0c001c;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0e0065;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 0x7f11001c;

        private string() {}
    }

    public static final class style {
        public static final int Theme_OttVLabApp = 0x7f12028a;

        private style() {}
    }

    public static final class xml {
        public static final int backup_rules = 0x7f150000;
        public static final int data_extraction_rules = 0x7f150001;

        private xml() {}
    }
}

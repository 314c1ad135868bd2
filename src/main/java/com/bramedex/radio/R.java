package com.bramedex.radio;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 0x7f090001;

        private string() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 0x7f040007;
        public static int ic_notification = 0x7f040008;
        public static int logo_lord_buddha = 0x7f040009;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_foreground = 0x7f080001;
        public static int ic_launcher_round = 0x7f080002;

        private mipmap() {
        }
    }

    public static final class xml {
        public static int backup_rules = 0x7f0c0000;

        private xml() {
        }
    }

    public static final class style {
        public static int Theme_BrameDex = 0x7f0a000f;

        private style() {
        }
    }
}

package com.jalnora.supersooq;

public final class R {
    private R() {}
    public static final class color {
        public static int Background = 0x7f050000;
        public static int BlackDark = 0x7f050001;
        public static int BlackLight = 0x7f050002;
        public static int BlackPrimary = 0x7f050003;
        public static int Error = 0x7f050004;
        public static int GoldDark = 0x7f050005;
        public static int GoldLight = 0x7f050006;
        public static int GoldPrimary = 0x7f050007;
        public static int GrayDark = 0x7f050008;
        public static int GrayLight = 0x7f050009;
        public static int GrayMedium = 0x7f05000a;
        public static int Info = 0x7f05000b;
        public static int OnBackground = 0x7f05000c;
        public static int OnPrimary = 0x7f05000d;
        public static int OnSurface = 0x7f05000e;
        public static int Success = 0x7f05000f;
        public static int Surface = 0x7f050010;
        public static int SurfaceVariant = 0x7f050011;
        public static int Warning = 0x7f050012;
        public static int White = 0x7f050013;
        public static int ic_launcher_background = 0x7f05007e;
        public static int splash_background_color = 0x7f05031d;

        private color() {}
    }

    public static final class drawable {
        public static int app_icon_foreground = 0x7f070077;
        public static int cars = 0x7f070082;
        public static int home = 0x7f07009f;
        public static int ic_launcher_background = 0x7f0700aa;
        public static int ic_launcher_bitmap = 0x7f0700ab;
        public static int ic_launcher_foreground = 0x7f0700ac;
        public static int ic_notification = 0x7f0700b4;
        public static int lands = 0x7f0700b8;
        public static int menu_bg = 0x7f0700ce;
        public static int splash_background = 0x7f070102;
        public static int splash_screen = 0x7f070103;
        public static int stats = 0x7f070104;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_round = 0x7f0d0001;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f10001c;
        public static int gcm_defaultSenderId = 0x7f10004d;
        public static int google_api_key = 0x7f10004e;
        public static int google_app_id = 0x7f10004f;
        public static int google_crash_reporting_api_key = 0x7f100050;
        public static int google_storage_bucket = 0x7f100051;
        public static int project_id = 0x7f1000fb;

        private string() {}
    }

    public static final class style {
        public static int Theme_App_Starting = 0x7f110216;
        public static int Theme_Supersooq = 0x7f110283;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f130000;
        public static int data_extraction_rules = 0x7f130001;

        private xml() {}
    }
}

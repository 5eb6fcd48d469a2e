package com.selnoVio.vigameloader;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int activity_permission = 2131296285;
        public static final int activity_permission2 = 2131296286;
        public static final int activity_permission2_english = 2131296287;

        private layout() {
        }
    }

    public static final class drawable {
        public static final int shap_permission = 2131099816;
        public static final int shap_permission2 = 2131099817;
        public static final int wb_english_permission_open = 2131099915;
        public static final int wb_permission_bottom = 2131099920;
        public static final int wb_permission_close = 2131099921;
        public static final int wb_permission_goopen = 2131099922;
        public static final int wb_permission_item = 2131099923;
        public static final int wb_permission_location = 2131099924;
        public static final int wb_permission_open = 2131099925;
        public static final int wb_permission_phone = 2131099926;
        public static final int wb_permission_radio1 = 2131099927;
        public static final int wb_permission_radio2 = 2131099928;
        public static final int wb_permission_sdcard = 2131099929;

        private drawable() {
        }
    }

    public static final class string {
        public static final int permission_imei_imsi = 2131361910;
        public static final int permission_introduce = 2131361911;
        public static final int permission_introduce2 = 2131361912;
        public static final int permission_location = 2131361913;
        public static final int permission_location2 = 2131361914;
        public static final int permission_location_introduce = 2131361915;
        public static final int permission_phone = 2131361916;
        public static final int permission_setting_path = 2131361917;
        public static final int permission_storage = 2131361918;
        public static final int permission_storage2 = 2131361919;
        public static final int permission_storage_introduce = 2131361920;
        public static final int permission_storage_location = 2131361921;

        private string() {
        }
    }

    public static final class id {
        public static final int btn_close = 2131165261;
        public static final int btn_confirm = 2131165262;
        public static final int img_to_open = 2131165331;
        public static final int layout2_location = 2131165340;
        public static final int layout2_phone = 2131165341;
        public static final int layout2_storage = 2131165342;
        public static final int layout_location = 2131165343;
        public static final int layout_phone = 2131165344;
        public static final int layout_storage = 2131165345;
        public static final int textView = 2131165445;
        public static final int tv_path = 2131165552;
        public static final int tv_permission_location = 2131165553;
        public static final int tv_permission_phone = 2131165554;
        public static final int tv_permission_storage = 2131165555;

        private id() {
        }
    }

    public static final class style {
        public static final int WbPermissionDialog = 2131427624;

        private style() {
        }
    }
}

package com.lanvivel.trickforbsivccraft;

public final class R {
    public static final class array {
        public static final int vDuration=0x7f040002;
        public static final int vName=0x7f040000;
        public static final int vURL=0x7f040001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int grn=0x7f050001;
        public static final int lightblack=0x7f050002;
        public static final int list_pressed=0x7f050005;
        public static final int list_selected=0x7f050004;
        public static final int offwhite=0x7f050003;
        public static final int opaque_red=0x7f050000;
        public static final int subtext=0x7f050006;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int arrow_next=0x7f020000;
        public static final int btn_star_selector=0x7f020001;
        public static final int check_off=0x7f020002;
        public static final int check_on=0x7f020003;
        public static final int favorite_off=0x7f020004;
        public static final int favorite_on=0x7f020005;
        public static final int gradient_bg=0x7f020006;
        public static final int gradient_bg_hover=0x7f020007;
        public static final int ic_apps=0x7f020008;
        public static final int ic_avatar1=0x7f020009;
        public static final int ic_checked=0x7f02000a;
        public static final int ic_checked_disabled=0x7f02000b;
        public static final int ic_empty=0x7f02000c;
        public static final int ic_error=0x7f02000d;
        public static final int ic_launcher=0x7f02000e;
        public static final int ic_rate=0x7f02000f;
        public static final int ic_stub=0x7f020010;
        public static final int icon_circle_add_active=0x7f020011;
        public static final int icon_circle_add_grey=0x7f020012;
        public static final int icon_search_active=0x7f020013;
        public static final int icon_search_grey=0x7f020014;
        public static final int image_bg=0x7f020015;
        public static final int list_item=0x7f020016;
        public static final int list_selector=0x7f020017;
        public static final int next_icon=0x7f020018;
        public static final int preference_checkbox=0x7f020019;
    }
    public static final class id {
        public static final int ListView2=0x7f0a0002;
        public static final int ad=0x7f0a0001;
        public static final int ad2=0x7f0a0003;
        public static final int duration=0x7f0a0007;
        public static final int favbutton=0x7f0a0009;
        public static final int ic_favorite=0x7f0a000c;
        public static final int ic_search=0x7f0a000d;
        public static final int itemDescription=0x7f0a0006;
        public static final int linearLayoutImage=0x7f0a0004;
        public static final int name_num_layout=0x7f0a000a;
        public static final int photo=0x7f0a0005;
        public static final int search_string=0x7f0a0000;
        public static final int video_view=0x7f0a000b;
        public static final int watched=0x7f0a0008;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int list_item_user_video=0x7f030001;
        public static final int newitm=0x7f030002;
        public static final int player=0x7f030003;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class string {
        public static final int AlterRate=0x7f070001;
        public static final int adID=0x7f070002;
        public static final int app_name=0x7f070000;
        public static final int fontName=0x7f070003;
        public static final int later=0x7f070007;
        public static final int myFavePageName=0x7f07000a;
        public static final int noThanks=0x7f070006;
        public static final int rateNow=0x7f070005;
        public static final int search_key=0x7f070009;
        public static final int title_menu_all_apps=0x7f070008;
        public static final int title_menu_rate=0x7f070004;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
}

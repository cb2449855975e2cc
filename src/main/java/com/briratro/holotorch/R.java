package com.briratro.holotorch;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int dip2=0x7f050000;
        public static final int dip4=0x7f050001;
        public static final int dip40=0x7f050002;
        public static final int dip48=0x7f050003;
    }
    public static final class drawable {
        public static final int dark_bg=0x7f020000;
        public static final int dark_bg_widget=0x7f020001;
        public static final int ic_about=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int ic_torch=0x7f020004;
        public static final int ic_widget=0x7f020005;
        public static final int promo_gears=0x7f020006;
        public static final int promo_rider=0x7f020007;
        public static final int torch_gone=0x7f020008;
        public static final int torch_off=0x7f020009;
        public static final int torch_off_w=0x7f02000a;
        public static final int torch_on=0x7f02000b;
        public static final int torch_on_w=0x7f02000c;
    }
    public static final class id {
        public static final int PREVIEW=0x7f09000b;
        public static final int Preview_Widget_Window=0x7f09000f;
        public static final int TextView01=0x7f090004;
        public static final int aboutContent=0x7f090003;
        public static final int appName=0x7f090001;
        public static final int authorName=0x7f090002;
        public static final int closeButton=0x7f090008;
        public static final int imageView1=0x7f090000;
        public static final int linearLayout1=0x7f090005;
        public static final int promoGears=0x7f090006;
        public static final int promoRider=0x7f090007;
        public static final int torchButton=0x7f09000a;
        public static final int mainLayout=0x7f090009;
        public static final int widget_torch_button=0x7f09000d;
        public static final int widget_torch_layout=0x7f09000c;
        public static final int mainLayout_widget_window = 0x7f09000e;
        public static final int menu_about=0x7f090010;
    }
    public static final class layout {
        public static final int activity_about=0x7f030000;
        public static final int activity_holo_torch=0x7f030001;
        public static final int holotorch_widget=0x7f030002;
        public static final int holotorch_widget_window=0x7f030003;
    }
    public static final class menu {
        public static final int activity_holo_torch=0x7f080000;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int author=0x7f060000;
        public static final int description=0x7f060002;
        public static final int more_apps=0x7f060003;
        public static final int menu_about=0x7f060004;
        public static final int title_activity_holo_torch=0x7f060005;
        public static final int title_activity_about=0x7f060006;
        public static final int no_torch=0x7f060007;
        public static final int no_camera=0x7f060008;
        public static final int turn_off=0x7f060009;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
        
    }
    public static final class xml {
        public static final int holotorch_widget=0x7f040000;
    }
}

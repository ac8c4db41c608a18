package com.SylaNia;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int backbutton=0x7f020001;
        public static final int backcopy=0x7f020002;
        public static final int backg=0x7f020003;
        public static final int backinput=0x7f020004;
        public static final int bar=0x7f020005;
        public static final int callicon=0x7f020006;
        public static final int grayreverseit=0x7f020007;
        public static final int helpback=0x7f020008;
        public static final int ic_action_overflow=0x7f020009;
        public static final int ic_action_share=0x7f02000a;
        public static final int ic_launcher=0x7f02000b;
        public static final int ic_launcher2=0x7f02000c;
        public static final int infoicon=0x7f02000d;
        public static final int popup=0x7f02000e;
        public static final int refericon=0x7f02000f;
        public static final int reverseiconlist=0x7f020010;
        public static final int saveicon=0x7f020011;
        public static final int smsico=0x7f020012;
        public static final int smsicon=0x7f020013;
        public static final int splash_screen=0x7f020014;
    }
    public static final class id {
        public static final int action_help=0x7f080019;
        public static final int action_settings=0x7f080018;
        public static final int action_share=0x7f08001a;
        public static final int ad=0x7f080002;
        public static final int buttonReverseNumber=0x7f080007;
        public static final int callBt=0x7f080015;
        public static final int cityField=0x7f08000e;
        public static final int countryField=0x7f080010;
        public static final int firstNameField=0x7f08000b;
        public static final int helpBt=0x7f080017;
        public static final int lastNameField=0x7f08000c;
        public static final int lineButton=0x7f080012;
        public static final int maintable=0x7f080006;
        public static final int maintable1=0x7f08000a;
        public static final int numbersPhone=0x7f080005;
        public static final int opContact=0x7f080008;
        public static final int operatorField=0x7f080011;
        public static final int refertoFreinds=0x7f080013;
        public static final int relaForTable=0x7f080009;
        public static final int relativeLayout=0x7f080000;
        public static final int resultRq=0x7f080004;
        public static final int saveBt=0x7f080014;
        public static final int smsBt=0x7f080016;
        public static final int stateField=0x7f08000f;
        public static final int streetField=0x7f08000d;
        public static final int text=0x7f080001;
        public static final int text2=0x7f080003;
    }
    public static final class layout {
        public static final int activity_help=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_splash_screen=0x7f030002;
        public static final int reverse_details=0x7f030003;
    }
    public static final class menu {
        public static final int ads=0x7f070000;
        public static final int help=0x7f070001;
        public static final int main=0x7f070002;
        public static final int splash_screen=0x7f070003;
    }
    public static final class string {
        public static final int action_settings=0x7f050001;
        public static final int action_share=0x7f050013;
        public static final int activity_help_text=0x7f050014;
        public static final int activity_help_text_1=0x7f050003;
        public static final int activity_help_text_2=0x7f050004;
        public static final int alert_content_text=0x7f050016;
        public static final int app_name=0x7f050000;
        public static final int city=0x7f05000a;
        public static final int content_get_full=0x7f050011;
        public static final int country=0x7f05000c;
        public static final int enter_10_numbers=0x7f050005;
        public static final int firstname=0x7f050007;
        public static final int lastname=0x7f050008;
        public static final int limit_get_full=0x7f05000e;
        public static final int limit_title=0x7f05000f;
        public static final int operator=0x7f05000d;
        public static final int sample_10_number=0x7f050006;
        public static final int state=0x7f05000b;
        public static final int street=0x7f050009;
        public static final int title_activity_ads=0x7f050012;
        public static final int title_activity_help=0x7f050002;
        public static final int title_content_main=0x7f050015;
        public static final int title_get_full=0x7f050010;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}

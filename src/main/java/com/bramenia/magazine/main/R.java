package com.bramenia.magazine.main;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int author_content_bg=0x7f020001;
        public static final int author_title_bg=0x7f020002;
        public static final int back=0x7f020003;
        public static final int back_disable=0x7f020004;
        public static final int cancelsearch=0x7f020005;
        public static final int dosearch=0x7f020006;
        public static final int icon=0x7f020007;
        public static final int load=0x7f020008;
        public static final int mute=0x7f020009;
        public static final int mute_disable=0x7f02000a;
        public static final int next=0x7f02000b;
        public static final int next_disable=0x7f02000c;
        public static final int progress_bg=0x7f02000d;
        public static final int replay_audio=0x7f02000e;
        public static final int replay_audio_disable=0x7f02000f;
        public static final int search=0x7f020010;
        public static final int search_bg=0x7f020011;
        public static final int search_disable=0x7f020012;
        public static final int send_mail_bg=0x7f020013;
        public static final int start_button=0x7f020014;
        public static final int tab_author=0x7f020015;
        public static final int tab_blog=0x7f020016;
        public static final int tab_contact=0x7f020017;
        public static final int tab_index=0x7f020018;
        public static final int thumb_bg=0x7f020019;
        public static final int thumbnail=0x7f02001a;
        public static final int toolbar_bg=0x7f02001b;
        public static final int unmute=0x7f02001c;
        public static final int unmute_disable=0x7f02001d;
    }
    public static final class id {
        public static final int author_content=0x7f060005;
        public static final int author_info_content=0x7f060001;
        public static final int author_info_title=0x7f060000;
        public static final int blog_content=0x7f060007;
        public static final int btn_about=0x7f060012;
        public static final int btn_back=0x7f060014;
        public static final int btn_background=0x7f060010;
        public static final int btn_background_left=0x7f06000d;
        public static final int btn_cancel_search=0x7f060018;
        public static final int btn_mute=0x7f06000e;
        public static final int btn_next=0x7f060015;
        public static final int btn_replay_audio=0x7f06000f;
        public static final int btn_search=0x7f060011;
        public static final int contact_user_email=0x7f060009;
        public static final int cove_image=0x7f060003;
        public static final int item_text=0x7f06001b;
        public static final int item_title=0x7f06001a;
        public static final int main_view=0x7f06000c;
        public static final int result_content=0x7f060019;
        public static final int start_button=0x7f06000a;
        public static final int tab_author=0x7f060004;
        public static final int tab_blog=0x7f060006;
        public static final int tab_contact=0x7f060008;
        public static final int tab_cover=0x7f060002;
        public static final int text_index=0x7f060016;
        public static final int text_search=0x7f060017;
        public static final int thumb_view=0x7f060013;
        public static final int top_layout=0x7f06000b;
    }
    public static final class layout {
        public static final int author_item=0x7f030000;
        public static final int cover=0x7f030001;
        public static final int main=0x7f030002;
        public static final int search=0x7f030003;
        public static final int search_item=0x7f030004;
    }
    public static final class raw {
        public static final int flipsound=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int bitmap_outoutmemory=0x7f050008;
        public static final int button_author=0x7f050010;
        public static final int button_blog=0x7f050012;
        public static final int button_cancel=0x7f050004;
        public static final int button_contact=0x7f050013;
        public static final int button_cover=0x7f050011;
        public static final int button_ok=0x7f050003;
        public static final int button_return=0x7f050005;
        public static final int button_start=0x7f05000f;
        public static final int demo_message=0x7f050002;
        public static final int demo_title=0x7f050001;
        public static final int error_linkedpage=0x7f05000d;
        public static final int error_need_sdcard=0x7f05000c;
        public static final int error_title=0x7f05000b;
        public static final int first_page=0x7f050006;
        public static final int input_page=0x7f05000a;
        public static final int last_page=0x7f050007;
        public static final int page_not_ready=0x7f050009;
        public static final int page_title_format=0x7f05000e;
        public static final int title_desc=0x7f050015;
        public static final int title_website=0x7f050014;
    }
}

package com.dx168.framework;

public final class R {
    public static final class anim {
        public static final int notice_hide = 2131034131;
        public static final int notice_show = 2131034132;
    }
    public static final class attr {
        public static final int layoutManager = 2130772185;
        public static final int reverseLayout = 2130772187;
        public static final int spanCount = 2130772186;
        public static final int stackFromEnd = 2130772188;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131230827;
    }
    public static final class drawable {
        public static final int line_divider = 2130837771;
        public static final int notice_bottom = 2130837781;
        public static final int notice_btn_close = 2130837782;
    }
    public static final class id {
        public static final int btn_notice_close = 2131559165;
        public static final int fl_notice_container = 2131559163;
        public static final int item_touch_helper_previous_elevation = 2131558410;
        public static final int iv_notice_bottom_bg = 2131559164;
        public static final int top = 2131558416;
    }
    public static final class layout {
        public static final int view_notice = 2130968741;
    }
    public static final class string {
        public static final int app_name = 2131099892;
    }
    public static final class style {
        public static final int NoticeAnim = 2131296460;
    }
    public static final class styleable {
        public static final int[] RecyclerView = { 16842948, 2130772185, 2130772186, 2130772187, 2130772188 };
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
    };
}

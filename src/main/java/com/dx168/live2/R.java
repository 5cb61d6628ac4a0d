package com.dx168.live2;

public final class R {
    public static final class drawable {
        public static final int closebutton = 0x7f0200a4;
        public static final int playbutton = 0x7f020118;
        public static final int stopbutton = 0x7f0201d0;
    }
    public static final class layout {
        public static final int view_cpu_not_support = 0x7f0400a0;
        public static final int view_dx_video = 0x7f0400a1;
    }
    public static final class id {
        public static final int buffering_progress = 0x7f0d02f2;
        public static final int ib_play_pause = 0x7f0d02f1;
        public static final int ib_close_video = 0x7f0d02f0;
        public static final int live2_video_view = 0x7f0d02ef;
        public static final int ib_close_no_support_view = 0x7f0d02ee;
        public static final int rl_video_container = 0x7f0d02c3;
        public static final int tv_hint = 0x7f0d00d6;
    }
}

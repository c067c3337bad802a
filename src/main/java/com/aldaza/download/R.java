package com.aldaza.download;

public final class R {
    public static final class drawable {
        public static final int icon=0x7f020048;
    }
    public static final class id {
        public static final int download_notification_icon=0x7f070055;
        public static final int download_notification_progress_bar=0x7f070058;
        public static final int download_notification_progress_text=0x7f070056;
        public static final int download_notification_title=0x7f070057;
    }
    public static final class layout {
        public static final int download_notification=0x7f030011;
    }
}

package io.sentry.kotlin.multiplatform;

public final class R {
    private R() {
    }

    public static final class styleable {
        private styleable() {
        }

        /**
         * Attributes of the user feedback button; the index fields below point into this array.
         */
        public static int[] SentryUserFeedbackButton = {android.R.attr.textColor, android.R.attr.background,
                android.R.attr.padding, android.R.attr.text, android.R.attr.drawablePadding,
                android.R.attr.textAllCaps, android.R.attr.drawableStart};

        public static int SentryUserFeedbackButton_android_background = 1;

        public static int SentryUserFeedbackButton_android_drawablePadding = 4;

        public static int SentryUserFeedbackButton_android_drawableStart = 6;

        public static int SentryUserFeedbackButton_android_padding = 2;

        public static int SentryUserFeedbackButton_android_text = 3;

        public static int SentryUserFeedbackButton_android_textAllCaps = 5;

        public static int SentryUserFeedbackButton_android_textColor = 0;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int sentry_oval_button_ripple_background = 2131165313;

        public static int sentry_user_feedback_button_logo_24 = 2131165314;

        public static int sentry_edit_text_border = 2131165311;

        public static int sentry_logo_dark = 2131165312;
    }

    public static final class layout {
        private layout() {
        }

        public static int sentry_dialog_user_feedback = 2131427368;
    }

    public static final class id {
        private id() {
        }

        public static int sentry_dialog_user_feedback_layout = 2131230892;

        public static int sentry_dialog_user_feedback_edt_name = 2131230891;

        public static int sentry_dialog_user_feedback_btn_send = 2131230888;

        public static int sentry_dialog_user_feedback_title = 2131230894;

        public static int sentry_dialog_user_feedback_edt_email = 2131230890;

        public static int sentry_dialog_user_feedback_txt_description = 2131230895;

        public static int sentry_dialog_user_feedback_btn_cancel = 2131230887;

        public static int sentry_dialog_user_feedback_txt_email = 2131230896;

        public static int sentry_dialog_user_feedback_txt_name = 2131230897;

        public static int sentry_dialog_user_feedback_logo = 2131230893;

        public static int sentry_dialog_user_feedback_edt_description = 2131230889;

        public static int sentry_privacy = 2131230898;
    }
}

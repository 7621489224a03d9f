package com.lannolia.game.androidtv.horse;

public final class R {
    public static final class attr {
        /** Display an animated gif.
         *          <p>Must be a reference to another
         *          resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
         *          or to a theme attribute in the form
         *          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         */
        public static final int gif=0x7f010000;
        /** Set true to pause the animation.
         *          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
         */
        public static final int paused=0x7f010001;
        /**  Custom reference to a style to use for GifMoviewView widgets.
         */
        public static final int gifMoviewViewStyle=0x7f010002;
    }
    public static final class drawable {
        public static final int dang_bei_logo=0x7f020000;
        public static final int icon_horse=0x7f020001;
        public static final int loading_anim=0x7f020002;
        public static final int lannolia_intro=0x7f020003;
    }
    public static final class id {
        public static final int loading_dangbei_img=0x7f050000;
        public static final int loading_layout=0x7f050001;
        public static final int loading_ui_gif=0x7f050002;
        public static final int loading_ui_pic=0x7f050004;
        public static final int loading_ui_text=0x7f050003;
    }
    public static final class layout {
        public static final int loading_ui=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
    public static final class style {
        /** Base application theme, dependent on API level.
         */
        public static final int AppBaseTheme=0x7f060002;
        /** Application theme.
         */
        public static final int AppTheme=0x7f060000;
        public static final int Widget_GifMoviewView=0x7f060001;
    }
    public static final class styleable {
        /**  CustomTheme Attributes
         */
        public static final int[] CustomTheme = {
            0x7f010002
        };
        /** 
                 * Use this to reference your custom style
         */
        public static final int CustomTheme_gifMoviewViewStyle = 0;
        /** GifMoviewView Attributes
         */
        public static final int[] GifMoviewView = {
            0x7f010000, 0x7f010001
        };
        /**  Must be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         */
        public static final int GifMoviewView_gif = 0;
        /**  Must be a boolean value, either "<code>true</code>" or "<code>false</code>". 
         */
        public static final int GifMoviewView_paused = 1;
    }
}

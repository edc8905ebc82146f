package me.mitador.circularslider;

public final class R {

    public static final class attr {
        public static final int angle = 2130772151;
        public static final int border_color = 2130772153;
        public static final int border_thickness = 2130772152;
        public static final int start_angle = 2130772150;
        public static final int thumb_color = 2130772156;
        public static final int thumb_image = 2130772155;
        public static final int thumb_size = 2130772154;
    }

    public static final class id {
        public static final int circular = 2131624117;
    }

    public static final class layout {
        public static final int demo_slider = 2130968614;
    }

    public static final class string {
        public static final int app_name = 2131230796;
    }

    public static final class styleable {
        public static final int[] CircularSlider = {
            attr.start_angle, attr.angle, attr.border_thickness, attr.border_color, attr.thumb_size, attr.thumb_image, attr.thumb_color
        };
        public static final int CircularSlider_angle = 1;
        public static final int CircularSlider_border_color = 3;
        public static final int CircularSlider_border_thickness = 2;
        public static final int CircularSlider_start_angle = 0;
        public static final int CircularSlider_thumb_color = 6;
        public static final int CircularSlider_thumb_image = 5;
        public static final int CircularSlider_thumb_size = 4;
    }
}

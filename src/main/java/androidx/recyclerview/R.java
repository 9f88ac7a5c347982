package androidx.recyclerview;

public final class R {

    private R() {
    }

    public static final class attr {

        public static final int fastScrollEnabled = 2130772444;

        public static final int fastScrollHorizontalThumbDrawable = 2130772445;

        public static final int fastScrollHorizontalTrackDrawable = 2130772446;

        public static final int fastScrollVerticalThumbDrawable = 2130772447;

        public static final int fastScrollVerticalTrackDrawable = 2130772448;

        public static final int layoutManager = 2130772602;

        public static final int recyclerViewStyle = 2130772905;

        public static final int reverseLayout = 2130772911;

        public static final int spanCount = 2130772982;

        public static final int stackFromEnd = 2130772993;

        private attr() {
        }
    }

    public static final class dimen {

        public static final int fastscroll_default_thickness = 2131100636;

        public static final int fastscroll_margin = 2131100637;

        public static final int fastscroll_minimum_range = 2131100638;

        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131100652;

        public static final int item_touch_helper_swipe_escape_max_velocity = 2131100653;

        public static final int item_touch_helper_swipe_escape_velocity = 2131100654;

        private dimen() {
        }
    }

    public static final class id {

        public static final int item_touch_helper_previous_elevation = 2131296806;

        private id() {
        }
    }

    public static final class styleable {

        public static final int[] RecyclerView = {android.R.attr.orientation, android.R.attr.clipToPadding, android.R.attr.descendantFocusability, 2130772444, 2130772445, 2130772446, 2130772447, 2130772448, 2130772602, 2130772911, 2130772982, 2130772993};

        public static final int RecyclerView_android_clipToPadding = 1;

        public static final int RecyclerView_android_descendantFocusability = 2;

        public static final int RecyclerView_android_orientation = 0;

        public static final int RecyclerView_fastScrollEnabled = 3;

        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;

        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;

        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;

        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;

        public static final int RecyclerView_layoutManager = 8;

        public static final int RecyclerView_reverseLayout = 9;

        public static final int RecyclerView_spanCount = 10;

        public static final int RecyclerView_stackFromEnd = 11;

        private styleable() {
        }
    }
}

package androidx.recyclerview;

public final class R {

    private R() {
    }

    public static final class attr {

        public static final int fastScrollEnabled = 2130903516;

        public static final int fastScrollHorizontalThumbDrawable = 2130903517;

        public static final int fastScrollHorizontalTrackDrawable = 2130903518;

        public static final int fastScrollVerticalThumbDrawable = 2130903519;

        public static final int fastScrollVerticalTrackDrawable = 2130903520;

        public static final int layoutManager = 2130903674;

        public static final int recyclerViewStyle = 2130903977;

        public static final int reverseLayout = 2130903983;

        public static final int spanCount = 2130904054;

        public static final int stackFromEnd = 2130904065;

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

        public static final int[] RecyclerView = {android.R.attr.orientation, android.R.attr.clipToPadding, android.R.attr.descendantFocusability, 2130903516, 2130903517, 2130903518, 2130903519, 2130903520, 2130903674, 2130903983, 2130904054, 2130904065};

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

/*
 * Robolectric tests that drive the collage editor from the home screen the way a user does. Each
 * test starts MainActivity with a test media store serving coloured photos, opens the picker from
 * a home tile, picks grid positions and builds CollageActivity from the intent the picker starts.
 * It then acts on the CollageView through taps, multi-pointer touches, buttons and list clicks.
 * Results are checked against the model (shapes, matrices, scales) and against pixels read back by
 * drawing the window, with each photo's known colour telling the cells apart. The helpers share
 * the main, editor and view fields, so open must run before any cell, draw or touch helper.
 */
package com.syneno.prinetro.collagelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.photocollage.photoeditor.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.syneno.prinetro.TestState;
import com.syneno.prinetro.activities.ShareActivity;
import com.syneno.prinetro.activities.main.GalleryFragment;
import com.syneno.prinetro.activities.main.MainActivity;
import com.syneno.prinetro.ads.AdsUtil;
import com.syneno.prinetro.ads.NetworksType;
import com.syneno.prinetro.canvastext.TextData;
import com.syneno.prinetro.pointlist.Collage;
import com.syneno.prinetro.pointlist.HomeCollage;
import com.syneno.prinetro.popups.PermissionsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The editor's jobs, each from the home screen: the picker reads a media store the test serves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageJobsTest {
    /**
     * Home screen of the current test. open fills in editor and view.
     */
    MainActivity main;
    CollageActivity editor;
    CollageActivity.CollageView view;

    @Before
    public void setUp() throws Exception {
        TestState.fresh();
        // Serves test photos in the colours of TestMedia.COLORS, so the photo picked at position i
        // shows COLORS[i] wherever it is drawn.
        TestMedia.serve(60, 40, TestMedia.COLORS);
        // Granting the gallery permission up front lets the picker open without a request. The
        // permission test denies it again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // As on a device, public Pictures lies in the external storage (the FileProvider's root).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    static void idle() {
        // Runs the main-looper tasks due within the next 100 ms, so short delays and animations
        // fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        // Polls at most 300 rounds, each idling the looper and sleeping 10 ms so that background
        // threads can progress, and stops early once the condition holds. It fails if the
        // condition is still false after that.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Picks the photos at these grid positions in the open picker and presses next. */
    Intent pick(int... positions) {
        idle();
        // The picker is a fragment on the home activity, found by its tag.
        GalleryFragment picker = (GalleryFragment) main.getSupportFragmentManager().findFragmentByTag(GalleryFragment.TAG);
        GridView grid = picker.requireView().findViewById(R.id.gridView);
        // performItemClick with a null view still reaches the grid's item click listener with the
        // given position and id.
        for (int p : positions) grid.performItemClick(null, p, p);
        picker.requireView().findViewById(R.id.next_button).performClick();
        // Returns the editor intent the picker started, or null when it refused, as happens when
        // too few photos are picked.
        return shadowOf(main).getNextStartedActivity();
    }

    void open(Intent intent) throws InterruptedException {
        editor = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        // The collage view is not ready when setup returns, so this waits until the editor has set
        // it.
        until(() -> editor.collageView != null);
        view = editor.collageView;
        idle();
    }

    Shape cell(int i) {
        // Shape i of the layout currently chosen in the view.
        return view.shapeLayoutList.get(view.currentCollageIndex).shapeArr[i];
    }

    /** What the window shows. */
    Bitmap draw() {
        View window = editor.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** What the window shows at this point of the collage view. */
    int shownAt(float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Adding the view's position in the window turns view coordinates into indexes into the
        // drawn window bitmap.
        return draw().getPixel(at[0] + (int) x, at[1] + (int) y);
    }

    int shownAt(Shape shape) {
        return shownAt(shape.bounds.centerX(), shape.bounds.centerY());
    }

    static void click(RecyclerView list, int position) {
        // Two passes of measure, layout and scroll: the layout after scrollToPosition puts the
        // target on screen, so a view holder exists to click. The wide at-most width lets
        // horizontal lists lay out many items at once.
        for (int pass = 0; pass < 2; pass++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
            list.scrollToPosition(position);
        }
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    void button(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    void touch(int action, float... xy) {
        // Coordinates arrive as x,y pairs, one pair per pointer, and the pointers get ids 0, 1 and
        // so on in that order.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Builds one event carrying every pointer, with x and y precision 1 and every other field
        // 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        idle();
    }

    void tap(Shape shape) {
        tap(shape.bounds.centerX(), shape.bounds.centerY());
    }

    void dialogAnswer(int id) {
        // Confirmation dialogs are plain Dialogs. The latest one shown is used, and it must still
        // be open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        idle();
    }

    static void near(int expected, int actual) {
        // Compares the blue, green and red bytes (shifts 0, 8 and 16), each within 8, to allow for
        // scaling and JPEG rounding. Alpha is not compared, and the actual colour in hex is the
        // failure message.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(Integer.toHexString(actual), expected >> shift & 255, actual >> shift & 255, 8);
        }
    }

    static float turn(Matrix m) {
        // Maps the unit x vector through the matrix and takes its angle, so a matrix rotated by 30
        // degrees gives 30 whatever its scale. mapVectors ignores translation.
        float[] v = {1, 0};
        m.mapVectors(v);
        return (float) Math.toDegrees(Math.atan2(v[1], v[0]));
    }

    void home(int id) {
        View view = main.findViewById(id);
        (view.isClickable() ? view : (View) view.getParent()).performClick();
    }

    @Test
    public void createCollageWithThreePhotosThenAnotherLayout() throws Exception {
        home(R.id.create_collage_cl);
        open(pick(0, 1, 2));
        assertEquals(0, view.currentCollageIndex);
        assertEquals(3, view.shapeLayoutList.get(0).shapeArr.length);
        for (int i = 0; i < 3; i++) {
            // Each cell holds the photo of its pick order, both in its bitmap and on screen at its
            // centre.
            assertEquals(TestMedia.COLORS[i], cell(i).getBitmap().getPixel(5, 5));
            assertEquals(TestMedia.COLORS[i], shownAt(cell(i)));
        }
        Shape before = cell(1);
        // Opening the layout panel and choosing list item 1 switches to layout 1, which must move
        // cell 1 while it keeps photo 1.
        button(R.id.button_collage_layout);
        click(editor.collageRecyclerView, 1);
        assertEquals(1, view.currentCollageIndex);
        assertNotEquals(before.bounds, cell(1).bounds);
        assertEquals(TestMedia.COLORS[1], shownAt(cell(1)));
    }

    @Test
    public void pickerAsksForTheGalleryPermissionThenPointsToItsSettings() {
        String permission = Manifest.permission.READ_MEDIA_IMAGES;
        // With the permission denied, the create tile requests it instead of opening the picker.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permission);
        home(R.id.create_collage_cl);
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(permission, request.requestedPermissions[0]);
        // Reporting the denial leaves no picker open.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag(GalleryFragment.TAG)); // refused: closed
        // Denied once: the GALLERY dialog asks again; denied for good: GALLERY_SETTINGS opens the settings.
        Object asked = shadowOf(main).getLastRequestedPermission();
        // With a rationale the dialog requests the permission again. Without one, its action opens
        // the app's details settings.
        permissionDialogAction(permission, true);
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
        permissionDialogAction(permission, false);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    void permissionDialogAction(String permission, boolean rationale) {
        // A rationale of true stands for a permission denied once, and false for one denied for
        // good, as the dialog sees it.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(permission, rationale);
        home(R.id.create_collage_cl);
        idle();
        PermissionsDialog dialog = (PermissionsDialog) main.getSupportFragmentManager().findFragmentByTag(PermissionsDialog.TAG);
        dialog.requireView().findViewById(R.id.notification_dialog_action_button).performClick();
        idle();
    }

    @Test
    public void collageTileOpensItsLayoutWithThatManyPhotos() throws Exception {
        // The home grid lists the tiles in the map's order, after its header.
        Object[] icons = HomeCollage.getCollageLayouts().keySet().toArray();
        // The tile for collage_3_9 sits one position after its key's index because of the header
        // row.
        click(main.findViewById(R.id.home_recycler_view), java.util.Arrays.asList(icons).indexOf(R.drawable.collage_3_9) + 1);
        assertNull(pick(0, 1)); // three photos are needed
        assertEquals(main.getString(R.string.gallery_select_one), ShadowToast.getTextOfLatestToast());
        open(pick(2));
        // The editor opens on that tile's layout, 9, both in the view and in the layout list's
        // selection.
        assertEquals(9, view.currentCollageIndex);
        assertEquals(9, editor.collageAdapter.selectedPosition);
        // The third cell must hold a photo, and layout 9 must have three shapes.
        assertEquals(3, cell(2).getBitmap() == null ? 0 : view.shapeLayoutList.get(9).shapeArr.length);
        // Cell 2's left edge must equal the x of the first point of shape 2 in layout 9, computed
        // directly for 3 photos at the editor width, plus the view's horizontal offset.
        assertEquals(Collage.createCollage(3, editor.width, editor.width, false).collageLayoutList.get(9).shapeList.get(2)[0].x + view.offsetX,
                cell(2).regionRect.left, 1);
    }

    @Test
    public void editPhotoAndTakePhoto() throws Exception {
        home(R.id.edit_photo_cl);
        // The edit tile takes one photo, so picking a second shows the no-more toast and the
        // editor opens with a single shape.
        Intent one = pick(0, 1);
        assertEquals(main.getString(R.string.gallery_no_more), ShadowToast.getTextOfLatestToast());
        open(one);
        assertEquals(main.getString(R.string.edit_photo_title), ((android.widget.TextView) editor.findViewById(R.id.collage_title)).getText().toString());
        // Edit mode hides the background button and refuses to delete its only photo.
        assertEquals(View.GONE, editor.findViewById(R.id.button_collage_background).getVisibility());
        assertEquals(1, view.shapeLayoutList.get(0).shapeArr.length);
        tap(cell(0));
        button(R.id.button_collage_context_delete);
        assertEquals(main.getString(R.string.you_can_t_delete_last_image), ShadowToast.getTextOfLatestToast());

        home(R.id.take_photo_text_view);
        idle();
        // The camera tile starts ACTION_IMAGE_CAPTURE for a result with an output URI. The test
        // plays the camera by writing a 100 by 20 magenta JPEG into the app's Pictures folder
        // under that URI's last segment.
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            TestMedia.solid(100, 20, Color.MAGENTA).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // A successful result starts the editor with the photo's path.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(photo.getAbsolutePath(), intent.getStringExtra("selected_image_path"));
        open(intent);
        assertEquals(100, cell(0).getBitmap().getWidth());
        assertEquals(1, view.backgroundMode); // a single photo gets its blurred copy behind it
        button(R.id.button_collage_layout);
        editor.findViewById(R.id.ratio_text_id_container).performClick();
        click(editor.ratioRecyclerView, 4); // cover, 2.62 : 1
        // For a 100 by 20 photo behind a 2.62 : 1 frame, the blur source keeps the full height of
        // 20 and takes a width of 20 × 2.62 ≈ 52.
        assertEquals(52, view.blurRectSrc.width(), 1);
        assertEquals(20, view.blurRectSrc.height());

        home(R.id.take_photo_text_view);
        idle();
        // A cancelled capture shows the failure toast.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(main.getString(R.string.sorry_failed_to_capture_image), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratioSizeSpacingAndCornersThenReset() throws Exception {
        home(R.id.create_collage_cl);
        open(pick(0, 1));
        button(R.id.button_collage_layout);
        editor.findViewById(R.id.ratio_text_id_container).performClick();
        // The ratio buttons in list order, as width : height.
        float[][] ratios = {{1, 1}, {4, 5}, {5, 4}, {9, 16}, {2.62f, 1}, {3, 4}, {4, 3}, {2, 3}, {3, 2}, {16, 9}, {1, 1.41f}, {9, 16}};
        for (int i = 0; i < ratios.length; i++) {
            click(editor.ratioRecyclerView, i);
            // Height over width is capped at 1.25. tall is the frame height per unit of editor
            // width, and wide shrinks the width when the ratio exceeds the cap. For 9 : 16 the
            // ratio is 1.78, so tall is 1.25 and wide is 1.25 / 1.78 ≈ 0.70. For 4 : 3, tall is
            // 0.75 and wide is 1.
            float tall = Math.min(ratios[i][1] / ratios[i][0], 1.25f);
            float wide = ratios[i][1] / ratios[i][0] > 1.25f ? 1.25f / (ratios[i][1] / ratios[i][0]) : 1;
            assertEquals(tall / wide, view.yscale / view.xscale, 1e-3);
            float h = 0;
            for (Shape shape : view.shapeLayoutList.get(0).shapeArr) h = Math.max(h, shape.regionRect.bottom - view.offsetY);
            // The lowest cell bottom, measured from the view's top offset, must be tall times the
            // editor width.
            assertEquals(tall * editor.width, h, 1);
        }
        editor.findViewById(R.id.margin_text_id_container).performClick();
        float width = cell(0).bounds.width();
        editor.sizeSlider.setValue(50);
        // A size slider value of 50 gives a size scale of 0.75.
        assertEquals(0.75f, view.sizeScale, 1e-4);
        editor.spacingSlider.setValue(10);
        assertTrue(cell(0).bounds.width() < width);
        editor.cornerSlider.setValue(20);
        assertEquals(20, view.cornerRadius, 0);
        // Reset returns size, spacing and corners to their defaults, so each cell's drawn bounds
        // match its region again.
        editor.findViewById(R.id.reset_margin_icon).performClick();
        assertEquals(1f, view.sizeScale, 0);
        assertEquals(0, view.paddingDistance, 0);
        assertEquals(0, view.cornerRadius, 0);
        assertEquals(cell(0).regionRect.width(), cell(0).bounds.width(), 1e-3);
    }

    @Test
    public void backgroundColourThenPattern() throws Exception {
        home(R.id.create_collage_cl);
        open(pick(0, 1));
        button(R.id.button_collage_background);
        assertEquals(1, editor.viewFlipper.getDisplayedChild());
        click(editor.colorsRecyclerView, 5);
        // Between the photos, above the open panel.
        float x = (cell(0).bounds.right + cell(1).bounds.left) / 2, y = cell(0).bounds.top + 20;
        assertEquals(ColorPickerAdapter.COLORS[5], shownAt(x, y));
        editor.findViewById(R.id.pattern_text_id_container).performClick();
        click(editor.patternRecyclerView, 3);
        // A pattern sets a shader on the background paint, so the same point no longer shows plain
        // colour 5.
        assertNotNull(view.patternPaint.getShader());
        int shown = shownAt(x, y);
        assertNotEquals(ColorPickerAdapter.COLORS[5], shown);
    }

    @Test
    public void selectedPhotoContextMenuZoomMoveSwapAndDelete() throws Exception {
        home(R.id.create_collage_cl);
        open(pick(0, 1, 2));
        tap(cell(1));
        // Tapping cell 1 selects it and shows the context menu.
        assertEquals(1, view.shapeIndex);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.collage_context_menu).getVisibility());
        String toast = null;
        // Zooms in up to 40 times until a toast appears, and that toast must be the maximum-zoom
        // one.
        for (int i = 0; i < 40 && toast == null; i++) {
            button(R.id.button_collage_context_zoom_in);
            toast = ShadowToast.getTextOfLatestToast();
        }
        assertEquals(main.getString(R.string.you_reached_maximum_zoom), toast);
        int[] changes = {R.id.button_collage_context_fit, R.id.button_collage_context_rotate_right, R.id.button_collage_context_rotate_left,
                R.id.button_collage_context_flip_horizontal, R.id.button_collage_context_flip_vertical, R.id.button_collage_context_rotate_negative,
                R.id.button_collage_context_rotate_positive, R.id.button_collage_context_center, R.id.button_collage_context_move_left,
                R.id.button_collage_context_move_up};
        for (int id : changes) {
            // A copy is kept because comparing against the live matrix would always find it equal.
            Matrix before = new Matrix(cell(1).bitmapMatrix);
            button(id);
            assertNotEquals(before, cell(1).bitmapMatrix);
        }

        // Swap mode waits for a second tap. Tapping cell 2 exchanges the photos in this layout, in
        // layout 5 and in the editor's bitmap list, then leaves swap mode.
        button(R.id.button_collage_context_swap);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.select_image_swap).getVisibility());
        tap(cell(2));
        assertEquals(TestMedia.COLORS[2], cell(1).getBitmap().getPixel(0, 0));
        assertEquals(TestMedia.COLORS[1], view.shapeLayoutList.get(5).shapeArr[2].getBitmap().getPixel(0, 0));
        assertEquals(TestMedia.COLORS[1], editor.bitmapList[2].getPixel(0, 0));
        assertFalse(editor.swapMode);

        tap(cell(0));
        // Deleting cell 0 after confirming leaves two photos and switches the layout icons to the
        // two-photo set, and cell 0 then shows photo 2.
        button(R.id.button_collage_context_delete);
        dialogAnswer(R.id.dialogButtonyes);
        assertEquals(2, view.shapeLayoutList.get(0).shapeArr.length);
        assertEquals(Collage.collageIconArray[1], editor.collageAdapter.iconList);
        assertEquals(TestMedia.COLORS[2], shownAt(cell(0)));
    }

    @Test
    public void scrapbookCardsDragScaleHandleTwoFingerSnapAndDelete() throws Exception {
        home(R.id.scrap_text_view);
        open(pick(0, 1));
        assertTrue(editor.isScrapBook);
        // Scrapbook mode hides the layout button.
        assertEquals(View.GONE, editor.findViewById(R.id.button_collage_layout).getVisibility());
        // The card centre in view coordinates, mapped through the card's matrix.
        float[] c = cell(0).getMappedCenter();
        tap(c[0], c[1]);
        assertEquals(1, view.shapeIndex); // the chosen card moves on top
        // Bringing card 0 to the top moves its photo to index 1, both in the view and in the
        // editor's list.
        assertEquals(TestMedia.COLORS[0], cell(1).getBitmap().getPixel(0, 0));
        assertEquals(TestMedia.COLORS[0], editor.bitmapList[1].getPixel(0, 0));

        // A drag of 10, 5 must move the card centre by exactly that much.
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(MotionEvent.ACTION_MOVE, c[0] + 10, c[1] + 5);
        touch(MotionEvent.ACTION_UP, c[0] + 10, c[1] + 5);
        float[] moved = cell(1).getMappedCenter();
        assertEquals(c[0] + 10, moved[0], 1e-3);
        assertEquals(c[1] + 5, moved[1], 1e-3);

        // Each pair is a gesture angle and the rotation it must leave: 88 gives 90, 178 gives 180,
        // -88 gives -90 and -178 gives 180, the same as -180.
        for (float[] gesture : new float[][]{{88, 90}, {178, 180}, {-88, -90}, {-178, 180}}) {
            // The card is reset to scale 1 at (100,200) before each gesture, so the rotation
            // starts from 0.
            cell(1).bitmapMatrix.setScale(1, 1);
            cell(1).bitmapMatrix.postTranslate(100, 200);
            float[] m = cell(1).getMappedCenter();
            double a = Math.toRadians(gesture[0]);
            float dx = (float) (20 * Math.cos(a)), dy = (float) (20 * Math.sin(a));
            // Two fingers start 20 px either side of the centre on a horizontal line and turn to
            // the gesture angle at the same 20 px radius, so the distance between them, and hence
            // the scale, does not change.
            touch(MotionEvent.ACTION_DOWN, m[0] - 20, m[1]);
            touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), m[0] - 20, m[1], m[0] + 20, m[1]);
            touch(MotionEvent.ACTION_MOVE, m[0] - dx, m[1] - dy, m[0] + dx, m[1] + dy);
            touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), m[0] - dx, m[1] - dy, m[0] + dx, m[1] + dy);
            touch(MotionEvent.ACTION_UP, m[0] - dx, m[1] - dy);
            // Comparing cos and sin treats 180 and -180 as the same angle.
            double t = Math.toRadians(turn(cell(1).bitmapMatrix)), expected = Math.toRadians(gesture[1]);
            assertEquals("turned " + gesture[0], Math.cos(expected), Math.cos(t), 1e-4);
            assertEquals("turned " + gesture[0], Math.sin(expected), Math.sin(t), 1e-4);
        }

        cell(1).setBitmap(cell(1).getBitmap(), false);
        cell(1).resetDashPaths();
        float[] centre = cell(1).getMappedCenter();
        // The scale handle point lies beyond the bottom-right corner by 4% of the bitmap width on
        // each axis. Mapping it through the matrix gives its position in the view.
        float[] corner = {cell(1).getBitmap().getWidth() * 1.04f, cell(1).getBitmap().getHeight() + cell(1).getBitmap().getWidth() * 0.04f};
        cell(1).bitmapMatrix.mapPoints(corner);
        touch(MotionEvent.ACTION_DOWN, corner[0], corner[1]);
        // Dragging the handle around the centre by 30 degrees at the same radius must rotate the
        // card by 30 degrees.
        float r = (float) Math.hypot(corner[0] - centre[0], corner[1] - centre[1]);
        double a = Math.atan2(corner[1] - centre[1], corner[0] - centre[0]) + Math.toRadians(30);
        touch(MotionEvent.ACTION_MOVE, centre[0] + (float) (r * Math.cos(a)), centre[1] + (float) (r * Math.sin(a)));
        touch(MotionEvent.ACTION_UP, centre[0] + (float) (r * Math.cos(a)), centre[1] + (float) (r * Math.sin(a)));
        assertEquals(30, turn(cell(1).bitmapMatrix), 0.5);

        // The delete point lies 4% of the width beyond the top-left corner. Tapping it asks for
        // confirmation.
        float[] cross = {-cell(1).getBitmap().getWidth() * 0.04f, -cell(1).getBitmap().getWidth() * 0.04f};
        cell(1).bitmapMatrix.mapPoints(cross);
        touch(MotionEvent.ACTION_DOWN, cross[0], cross[1]);
        touch(MotionEvent.ACTION_UP, cross[0], cross[1]);
        dialogAnswer(R.id.dialogButtonyes);
        // One card is left, and it holds photo 1.
        assertEquals(1, view.shapeLayoutList.get(0).shapeArr.length);
        assertEquals(TestMedia.COLORS[1], cell(0).getBitmap().getPixel(0, 0));
    }

    @Test
    public void effectsOnTheSelectedPhotoThenStickerAndText() throws Exception {
        home(R.id.create_collage_cl);
        open(pick(0, 1));
        tap(cell(1));
        // The filter button shows the full effect fragment over the editor.
        button(R.id.button_collage_context_filter);
        assertTrue(editor.fullEffectFragment.isVisible());
        RecyclerView filters = find((ViewGroup) editor.fullEffectFragment.requireView(), RecyclerView.class);
        // Filter 13 is chosen. The sleep gives any work off the main thread time to finish before
        // the looper runs.
        click(filters, 13);
        Thread.sleep(300);
        idle();
        // Apply is routed straight through the editor's click handler.
        editor.myClickHandler(editor.fullEffectFragment.requireView().findViewById(R.id.button_apply_filter));
        idle();
        assertFalse(editor.fullEffectFragment.isVisible());
        // The filtered bitmap replaces cell 1, and shape 1 of layout 3 shares that same bitmap,
        // while the editor's bitmap list keeps the unfiltered photo.
        assertNotEquals(TestMedia.COLORS[1], cell(1).getBitmap().getPixel(5, 5));
        assertEquals(cell(1).getBitmap(), view.shapeLayoutList.get(3).shapeArr[1].getBitmap());
        assertEquals(TestMedia.COLORS[1], editor.bitmapList[1].getPixel(5, 5));

        Bitmap before = draw();
        TextData text = new TextData(60);
        text.message = "Hello";
        text.yPos = editor.height / 2f; // below the header, as the text editor places it
        // Handing the text to the font listener opens the text overlay with it, and the overlay's
        // OK button commits it to textDataList.
        editor.fontChoosedListener.onOk(text);
        idle();
        editor.canvasText.findViewById(R.id.button_font_ok).performClick();
        idle();
        assertEquals("Hello", editor.textDataList.get(0).message);
        // The drawn window must change once the text is shown.
        assertFalse(before.sameAs(draw()));

        // Adding a sticker puts one view in the sticker layer and marks its property as active.
        editor.addStickerView(Utility.stickerResIdList[0][0]);
        assertEquals(1, editor.stickerMainLayout.getChildCount());
        assertTrue(CollageActivity.stickerPropertyList.get(0).getIsActive());
    }

    /** A tap dispatched to the window where this view shows. */
    void tapWindow(View target) {
        // Taps the view's centre through the decor view, so whatever covers that point of the
        // window receives the tap, as it would for a user.
        int[] at = new int[2];
        target.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            editor.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f, 0));
        }
        idle();
    }

    @Test
    public void theWindowShowsTheCollageStickerAndTextOverlayOnBothScreens() throws Exception {
        for (String screen : new String[]{"w320dp-h470dp", "w360dp-h640dp"}) {
            // Changing the qualifiers sets the screen size for activities built afterwards, so
            // main is rebuilt for each screen.
            RuntimeEnvironment.setQualifiers(screen);
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            home(R.id.create_collage_cl);
            open(pick(0, 1, 2, 3, 4, 5));
            for (int i = 0; i < 6; i++) {
                // The message names the screen size whose check failed.
                assertEquals(screen, TestMedia.COLORS[i], shownAt(cell(i)));
            }

            button(R.id.button_collage_stickers);
            ViewGroup pager = editor.viewFlipper.findViewById(R.id.pager_emoji_expanded);
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Taps the first sticker on the pager page scrolled into view, which is the page
                // whose left edge equals the scroll position.
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) tapWindow(((ViewGroup) pager.getChildAt(i)).getChildAt(0));
            }
            tapWindow(editor.viewFlipper.findViewById(R.id.close_btn_stickers));
            draw(); // the sheet's slide-out starts on the first frame drawn and ends on a later one
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Bitmap sticker = BitmapFactory.decodeResource(editor.getResources(), CollageActivity.stickerPropertyList.get(0).getStickerResId());
            float[] p = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
            // The sticker's centre, mapped through its matrix, must show the sticker's own centre
            // pixel in the drawn window.
            CollageActivity.stickerPropertyList.get(0).getStickerMatrix().mapPoints(p);
            // The sticker layer fills the window.
            near(sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2), draw().getPixel((int) p[0], (int) p[1]));

            // The mirror text button opens text entry. After typing and saving, picking colour
            // item 2 in the overlay and pressing OK applies the colour checked below.
            button(R.id.button_mirror_text);
            ((android.widget.EditText) editor.findViewById(R.id.edit_text_view)).setText("Hello");
            button(R.id.btn_save);
            tapWindow(((RecyclerView) editor.canvasText.findViewById(R.id.colors_recyclerView)).getChildAt(2));
            tapWindow(editor.canvasText.findViewById(R.id.button_font_ok));
            assertEquals(Color.parseColor("#f44336"), editor.textDataList.get(0).textPaint.getColor());
            assertTrue(editor.showText);
        }
    }

    /**
     * Depth-first search for the first shown view of the given type. Hidden matches are skipped so
     * that the visible list is found.
     */
    static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child) && child.isShown()) return type.cast(child);
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void saveWritesTheJpegAndOpensTheShareScreenOnce() throws Exception {
        home(R.id.create_collage_cl);
        open(pick(0, 1));
        editor.addStickerView(Utility.stickerResIdList[0][0]);
        idle();
        button(R.id.button_save_collage_image);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Collages");
        // Waits until saving offers a cancel control and the Collages folder holds exactly one
        // file.
        until(() -> editor.cancel != null && folder.list() != null && folder.list().length == 1);
        String path = folder.listFiles()[0].getPath();
        // Then waits until a recorded media-store call ends with that file's path.
        until(() -> TestMedia.calls.stream().anyMatch(call -> call.endsWith(path)));
        Bitmap saved = BitmapFactory.decodeStream(new java.io.FileInputStream(path));
        // The saved image's long side is 2048, so view coordinates scale by 2048 over the editor
        // width. With a width of 640, a point 100 px into the collage lands on pixel 320.
        float scale = 2048f / editor.width;
        assertEquals(2048, Math.max(saved.getWidth(), saved.getHeight()), 2);
        // Cell 0's centre, taken relative to the view offset and scaled, must show photo 0's
        // colour within rounding.
        near(TestMedia.COLORS[0], saved.getPixel((int) ((cell(0).bounds.centerX() - view.offsetX) * scale), (int) ((cell(0).bounds.centerY() - view.offsetY) * scale)));
        Bitmap sticker = BitmapFactory.decodeResource(editor.getResources(), Utility.stickerResIdList[0][0]);
        float[] p = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        CollageActivity.stickerPropertyList.get(0).getStickerMatrix().mapPoints(p);
        // The sticker centre, mapped the same way, must show the sticker's own centre pixel in the
        // saved file.
        near(sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2), saved.getPixel((int) ((p[0] - view.offsetX) * scale), (int) ((p[1] - view.offsetY) * scale)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Exactly one share screen is started and the editor finishes. The tag names the collage
        // mode.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertTrue(editor.isFinishing());
        assertEquals("_collage", ShareActivity.analyticTag);
    }

    @Test
    public void saveThatCannotWriteTheJpegOpensNoShareScreen() throws Exception {
        home(R.id.create_collage_cl);
        open(pick(0, 1));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Collages");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile()); // a file where the folder goes: the JPEG cannot be written
        button(R.id.button_save_collage_image);
        // Waits until the save has started and reports progress.
        until(() -> editor.cancel != null && editor.saveProgress > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A failed write starts no share screen, keeps the editor open and sends no media-store
        // call for the folder.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
        assertTrue(TestMedia.calls.stream().noneMatch(call -> call.contains("Collages")));
    }

    @Test
    public void saveDialogCancelOpensTheShareScreenOnceWithItsTag() throws Exception {
        home(R.id.scrap_text_view);
        open(pick(0));
        // Clears the tag so the assert below sees the value this save sets.
        ShareActivity.analyticTag = "";
        // A test interstitial is loaded and made the current provider, so the cancelled save shows
        // it first.
        InterstitialAd.load(main, "unit", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                AdsUtil.setInterstitialAd(NetworksType.AD_MOB, ad);
            }
        });
        idle();
        AdsUtil.setCurrentInterstitialProvider(NetworksType.AD_MOB);
        button(R.id.button_save_collage_image);
        until(() -> editor.cancel != null && editor.saveProgress > 0);
        editor.cancel.performClick();
        assertNull(shadowOf(editor).getNextStartedActivity()); // the interstitial comes first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The ad being shown is logged under the analytics log tag.
        assertTrue(ShadowLog.getLogsForTag("YandexMetrica").stream().anyMatch(log -> log.msg.equals("admob_interstitial_show")));
        // After the ad, exactly one share screen starts, and its tag names the scrapbook mode.
        assertNotNull(shadowOf(editor).getNextStartedActivity());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("_scrapbook", ShareActivity.analyticTag);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backClosesWhatIsOpenThenAsksBeforeLeaving() throws Exception {
        home(R.id.create_collage_cl);
        open(pick(0, 1));
        button(R.id.button_collage_layout);
        // Back first closes the layout panel, leaving flipper child 5 displayed.
        editor.onBackPressed();
        assertEquals(5, editor.viewFlipper.getDisplayedChild());
        tap(cell(0));
        // The next back clears the selected photo, setting shapeIndex to -1.
        editor.onBackPressed();
        assertEquals(-1, view.shapeIndex);
        // With nothing left open, back asks before leaving: no keeps the editor and yes finishes
        // it.
        editor.onBackPressed();
        dialogAnswer(R.id.dialogButton_no);
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        dialogAnswer(R.id.dialogButtonyes);
        assertTrue(editor.isFinishing());
    }
}

package com.syneno.prinetro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.slider.Slider;
import com.google.android.material.tabs.TabLayout;
import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.common_lib.MyAsyncTask;
import com.syneno.prinetro.common_lib.Parameter;
import com.syneno.prinetro.adapters.MyRecyclerViewAdapter;
import com.syneno.prinetro.utils.LibUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullEffectFragmentTest {

  FragmentActivity activity;
  FullEffectFragment panel;
  ViewPager sheetPager;
  Bitmap photo;
  Bitmap applied;
  Parameter appliedParameter;
  int cancels;

  /**
   * Hosts the panel like the editor does: the activity also has a sticker sheet with the same ids.
   * The photo is red on the left half and blue on the right.
   */
  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    activity.setTheme(R.style.AppTheme);
    LinearLayout root = new LinearLayout(activity);
    root.setOrientation(LinearLayout.VERTICAL);
    sheetPager = new ViewPager(activity);
    sheetPager.setId(R.id.pager_emoji_expanded);
    TabLayout sheetTabs = new TabLayout(activity);
    sheetTabs.setId(R.id.tab_emoji_expanded);
    ImageView sheetClose = new ImageView(activity);
    sheetClose.setId(R.id.close_btn_stickers);
    root.addView(sheetPager);
    root.addView(sheetTabs);
    root.addView(sheetClose);
    FrameLayout container = new FrameLayout(activity);
    container.setId(R.id.collage_effect_fragment_container);
    root.addView(container, new LinearLayout.LayoutParams(-1, -1));
    activity.setContentView(root);

    panel = new FullEffectFragment();
    panel.setFullBitmapReadyListener(new FullEffectFragment.FullBitmapReady() {
      @Override
      public void onBitmapReady(Bitmap bitmap, Parameter parameter) {
        applied = bitmap;
        appliedParameter = parameter;
      }

      @Override
      public void onCancel() {
        cancels++;
      }

      @Override
      public void onAppear() {
      }
    });
    activity.getSupportFragmentManager().beginTransaction()
        .add(R.id.collage_effect_fragment_container, panel, "FULL_FRAGMENT").commitNow();
    idle();

    photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.RED);
    for (int x = 20; x < 40; x++) {
      for (int y = 0; y < 30; y++) {
        photo.setPixel(x, y, Color.BLUE);
      }
    }
    open(new Parameter());
  }

  @Test
  public void filterRendersThroughItsMatrixAndApplyHandsItBack() {
    choose(panel.filterAdapter, 13);
    assertEquals(Color.rgb(0, 255, 255), panel.currentBitmap.getPixel(5, 5));
    assertEquals(Color.RED, photo.getPixel(5, 5));

    click(R.id.button_apply_filter);
    assertSame(panel.currentBitmap, applied);
    assertEquals(13, appliedParameter.selectedFilterIndex);
    // The panel's pickers are its own, not the activity's sticker sheet.
    assertNull(sheetPager.getAdapter());
    assertEquals(5, ((ViewPager) panel.getView().findViewById(R.id.pager_emoji_expanded)).getAdapter().getCount());
  }

  @Test
  public void reopenedPhotoKeepsItsFilterAndShowsItsChoices() {
    choose(panel.filterAdapter, 1);
    choose(panel.borderAdapter, 2);
    click(R.id.button_apply_filter);
    Parameter saved = appliedParameter;
    open(new Parameter());
    assertEquals(0, panel.filterAdapter.getSelectedIndex());

    open(saved);
    assertEquals(1, panel.filterAdapter.getSelectedIndex());
    assertEquals(2, panel.borderAdapter.getSelectedIndex());
    applied = null;
    panel.getView().findViewById(R.id.close_btn_stickers).performClick();
    assertEquals(1, appliedParameter.selectedFilterIndex);
    assertEquals(2, appliedParameter.selectedBorderIndex);
    assertEquals(saved.getId(), appliedParameter.getId());
    int gray = applied.getPixel(20, 15);
    assertEquals(Color.red(gray), Color.blue(gray));
    assertNotEquals(0, Color.blue(gray));
  }

  @Test
  public void nextPhotoIsRenderedAtItsOwnSizeAndLeavesTheAppliedOneAlone() {
    choose(panel.filterAdapter, 13);
    click(R.id.button_apply_filter);
    Bitmap first = applied;
    photo = Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.GREEN);
    open(new Parameter());

    choose(panel.filterAdapter, 13);
    assertEquals(30, panel.currentBitmap.getWidth());
    assertEquals(50, panel.currentBitmap.getHeight());
    assertEquals(Color.MAGENTA, panel.currentBitmap.getPixel(5, 5));
    assertEquals(Color.rgb(0, 255, 255), first.getPixel(5, 5));
  }

  /**
   * Pipeline order: filter, overlay (SCREEN for index 1), texture (MULTIPLY for index 1), border on
   * top.
   */
  @Test
  public void overlayTextureAndBorderAreDrawnInPipelineOrder() {
    choose(panel.overlayAdapter, 1);
    choose(panel.textureAdapter, 1);
    choose(panel.borderAdapter, 1);
    int overlay = center(LibUtility.overlayDrawableList[1]);
    int texture = center(LibUtility.textureRes[1]);
    int border = BitmapFactory.decodeResource(activity.getResources(), LibUtility.borderRes[1]).getPixel(0, 0);

    int result = panel.currentBitmap.getPixel(10, 15);
    assertChannel(multiply(screen(255, Color.red(overlay)), Color.red(texture)), Color.red(result));
    assertChannel(multiply(screen(0, Color.green(overlay)), Color.green(texture)), Color.green(result));
    assertChannel(multiply(screen(0, Color.blue(overlay)), Color.blue(texture)), Color.blue(result));
    assertEquals(border, panel.currentBitmap.getPixel(0, 0));
  }

  @Test
  public void releasingTheBlurSliderBlursAndResetReturnsToZero() {
    ViewPager pager = panel.getView().findViewById(R.id.pager_emoji_expanded);
    pager.setCurrentItem(4, false);
    idle();
    Slider slider = panel.getView().findViewById(R.id.seek_bar_1);
    tap(slider, slider.getWidth() / 2f);
    await(() -> panel.filterTask.getStatus() == MyAsyncTask.Status.FINISHED);
    assertTrue(panel.parameterGlobal.blur > 0);
    Bitmap blurred = panel.currentBitmap;
    assertEquals(40, blurred.getWidth());
    assertEquals(30, blurred.getHeight());
    int edge = blurred.getPixel(19, 15);
    assertTrue(Color.red(edge) < 255 && Color.blue(edge) > 0);
    assertEquals(Color.RED, photo.getPixel(19, 15));

    panel.getView().findViewById(R.id.reset_margin_icon).performClick();
    await(() -> panel.filterTask.getStatus() == MyAsyncTask.Status.FINISHED);
    assertEquals(0, panel.parameterGlobal.blur);
    assertEquals(Color.RED, panel.currentBitmap.getPixel(19, 15));
  }

  @Test
  public void cancelAndBackHandBackNothingAndResetTheChild() {
    int id = panel.effectFragment.parameterGlobal.getId();
    choose(panel.filterAdapter, 3);
    click(R.id.button_cancel_filter);
    assertEquals(1, cancels);
    assertEquals(0, panel.effectFragment.parameterGlobal.selectedFilterIndex);
    assertEquals(id, panel.effectFragment.parameterGlobal.getId());

    choose(panel.borderAdapter, 3);
    panel.cancelFragment();
    assertEquals(2, cancels);
    assertEquals(0, panel.effectFragment.parameterGlobal.selectedBorderIndex);
    assertNull(applied);
  }

  private void open(Parameter parameter) {
    Bitmap before = panel.currentBitmap;
    panel.setBitmapWithParameter(photo, parameter);
    await(() -> panel.currentBitmap != null && panel.currentBitmap != before);
    idle();
  }

  private void choose(MyRecyclerViewAdapter adapter, int index) {
    RecyclerView.Adapter raw = adapter;
    RecyclerView.ViewHolder holder = raw.createViewHolder(new FrameLayout(activity), 0);
    raw.bindViewHolder(holder, index);
    holder.itemView.performClick();
    await(() -> panel.filterTask.getStatus() == MyAsyncTask.Status.FINISHED);
  }

  private void click(int id) {
    panel.myClickHandler(panel.getView().findViewById(id));
  }

  private int center(int drawable) {
    Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), drawable);
    return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
  }

  private static int screen(int a, int b) {
    return 255 - (255 - a) * (255 - b) / 255;
  }

  private static int multiply(int a, int b) {
    return a * b / 255;
  }

  private static void assertChannel(int expected, int actual) {
    assertTrue("expected " + expected + " got " + actual, Math.abs(expected - actual) <= 3);
  }

  private static void tap(View view, float x) {
    long now = SystemClock.uptimeMillis();
    float y = view.getHeight() / 2f;
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void await(BooleanSupplier done) {
    long end = System.currentTimeMillis() + 10000;
    while (!done.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      idle();
      try {
        Thread.sleep(5);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }
}

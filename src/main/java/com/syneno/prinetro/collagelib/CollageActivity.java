/*
 * Lets the user arrange one or more photos into a collage, scrapbook or single edited photo, then
 * decorate it and save it as a JPEG. onCreate wires the adapters, sliders and tool tabs and starts
 * BitmapWorkerTask, which decodes the chosen photos into bitmapList and a parallel parameterList
 * on a worker thread. Its onPostExecute then builds CollageView, so collageView stays null until
 * loading ends and the listeners guard against that. CollageView keeps one ShapeLayout per layout
 * variant and reads the activity's bitmapList, parameterList, textDataList, showText and the
 * static stickerPropertyList to draw and save. SaveImageTask renders through
 * CollageView.saveBitmap, then hands a content Uri to ShareActivity.
 */
package com.syneno.prinetro.collagelib;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prinetro.photocollage.photoeditor.R;
import com.commit451.nativestackblur.NativeStackBlur;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.slider.Slider;
import com.google.android.material.tabs.TabLayout;
import com.syneno.prinetro.activities.BaseActivity;
import com.syneno.prinetro.activities.ShareActivity;
import com.syneno.prinetro.activities.main.GalleryFragment;
import com.syneno.prinetro.adapters.OnStickerSelected;
import com.syneno.prinetro.adapters.PatternAdapter;
import com.syneno.prinetro.adapters.RatioAdapter;
import com.syneno.prinetro.adapters.StickersAdapter;
import com.syneno.prinetro.ads.AdsServiceImpl;
import com.syneno.prinetro.ads.LoadingAdCallback;
import com.syneno.prinetro.ads.NativeAdPage;
import com.syneno.prinetro.ads.RewardedCallback;
import com.syneno.prinetro.canvastext.ApplyTextInterface;
import com.syneno.prinetro.canvastext.CustomRelativeLayout;
import com.syneno.prinetro.canvastext.SingleTap;
import com.syneno.prinetro.canvastext.TextData;
import com.syneno.prinetro.common_lib.Parameter;
import com.syneno.prinetro.fragments.FontFragment;
import com.syneno.prinetro.fragments.FullEffectFragment;
import com.syneno.prinetro.pointlist.Collage;
import com.syneno.prinetro.pointlist.CollageLayout;
import com.syneno.prinetro.pointlist.MaskPair;
import com.syneno.prinetro.stickers.StickerPropertyModel;
import com.syneno.prinetro.stickers.StickerView;
import com.syneno.prinetro.utils.BlurBuilderNormal;
import com.syneno.prinetro.utils.LibUtility;
import com.syneno.prinetro.utils.LogServiceImpl;
import com.syneno.prinetro.utils.ShareType;
import com.syneno.prinetro.utils.TextEditorDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CollageActivity extends BaseActivity implements RatioAdapter.RatioAdapterListener {
    /**
     * Upper bound passed to Utility.maxSizeForDimension when BitmapWorkerTask works out the decode
     * size for each selected photo.
     */
    public static final float UPPER_SIZE_FOR_LOAD = 1500;
    private static final String TAG = "CollageView";
    /**
     * One entry per sticker added in this session, at the index equal to its sticker number.
     * Deleted stickers stay in the list marked inactive. The list is static, so it outlives an
     * activity instance; onCreate resets it together with stickerNo, and saveBitmap reads it to
     * redraw the active stickers.
     */
    public static ArrayList<StickerPropertyModel> stickerPropertyList = null;
    /**
     * Last sticker number handed out. It starts at -1, so the first sticker gets 0, which matches
     * the first index of stickerPropertyList.
     */
    public static int stickerNo = -1;
    View backgroundView;
    Bitmap btmDelete;
    Bitmap btmScale;
    ImageView cancel;
    CustomRelativeLayout canvasText;
    MyAdapter collageAdapter;
    CollageView collageView;
    RecyclerView collageRecyclerView;
    TextView collageTitle;
    CardView contextFooter1;
    TextView downloading;
    FullEffectFragment fullEffectFragment;
    int height;
    ViewFlipper layoutViewFlipper;
    private View collageHeader;
    ViewFlipper patternViewFlipper;
    ProgressBar pbar;
    RatioAdapter ratioAdapter;
    RecyclerView ratioRecyclerView;
    NinePatchDrawable npd;

    TextEditorDialogFragment textEditorDialogFragment;
    TextView sizeValueText;
    TextView spacingValueText;

    TextView saveStatusText;
    ViewFlipper viewFlipper;
    int width;
    /**
     * One prebuilt RecyclerView per sticker tab, sized from Utility.stickerTabIconList. The
     * ViewPager adapter in initStickersRecyclerView hands these out by page position instead of
     * inflating new pages.
     */
    private final RecyclerView[] rcvPacks = new RecyclerView[Utility.stickerTabIconList.length];
    /**
     * Receives the text editor's result. A blank message only brings the header back. Otherwise a
     * full-size CustomRelativeLayout overlay is placed over the main layout to position the text,
     * and showText is cleared so CollageView stops drawing its own copies of the texts while the
     * overlay shows them.
     */
    FontFragment.FontChoosedListener fontChoosedListener = new FontFragment.FontChoosedListener() {

        @Override
        public void onOk(TextData result) {
            if (result.message.isBlank()) {
                animateHideHeaderView(false);

            } else {
                // The overlay gets the current textDataList and the view's identity matrix.
                // Tapping a placed text removes the overlay and reopens the editor prefilled with
                // that TextData, registering this same listener again, so edit and place can
                // repeat any number of times.
                canvasText = new CustomRelativeLayout(CollageActivity.this, textDataList, collageView.identityMatrix, new SingleTap() {
                    @Override
                    public void onSingleTap(TextData textdata) {
                        showText = true;
                        mainLayout.removeView(canvasText);
                        animateHideHeaderView(false);
                        textEditorDialogFragment = TextEditorDialogFragment.getInstance("", 90, 0xFFFFFF, textdata);
                        // replace rather than add keeps a single editor fragment in the container
                        // when a text is reopened for editing.
                        getSupportFragmentManager().beginTransaction().replace(R.id.collage_text_view_fragment_container, textEditorDialogFragment, "FONT_FRAGMENT").commit();
                        textEditorDialogFragment.setFontChoosedListener(fontChoosedListener);
                    }
                });
                canvasText.setApplyTextListener(new ApplyTextInterface() {
                    @Override
                    public void onOk(ArrayList<TextData> list) {
                        // Before the accepted list replaces textDataList, each text's image-save
                        // matrix is set from the view's identity matrix. onDraw and saveBitmap
                        // both position text through imageSaveMatrix.
                        for (TextData td : list) {
                            td.setImageSaveMatrix(collageView.identityMatrix);
                        }
                        textDataList = list;
                        showText = true;
                        // mainLayout is first assigned in BitmapWorkerTask.onPostExecute, so it is
                        // looked up here in case it is still null.
                        if (mainLayout == null)
                            mainLayout = findViewById(R.id.collage_main_layout);
                        mainLayout.removeView(canvasText);
                        animateHideHeaderView(false);
                        collageView.postInvalidate();
                    }

                    @Override
                    public void onCancel() {
                        showText = true;
                        mainLayout.removeView(canvasText);
                        animateHideHeaderView(false);
                        collageView.postInvalidate();

                    }
                });
                // showText is cleared before the redraw, so the collage redraws without its texts
                // while the overlay holds them. Each exit path (apply, cancel, back press) sets it
                // to true again.
                showText = false;
                collageView.invalidate();
                mainLayout.addView(canvasText);
                animateHideHeaderView(true);

                // The cast works because mainLayout is a RelativeLayout and addView has just given
                // the overlay RelativeLayout params. Making both dimensions MATCH_PARENT lets the
                // overlay cover the whole editing area.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) canvasText.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                canvasText.setLayoutParams(layoutParams);
                canvasText.addTextView(result);
            }
        }
    };
    SeekBar seekBarPadding;
    SeekBar seekBarRound;
    SeekBar seekbarSize;
    View selectFilterTextView;
    View selectSwapTextView;
    public Animation slideLeftIn;
    public Animation slideLeftOut;
    public Animation slideRightIn;
    public Animation slideRightOut;
    View[] tabButtonList;
    Slider sizeSlider;
    Slider spacingSlider;
    Slider cornerSlider;
    Bitmap[] bitmapList;
    Button[] ratioButtonArray;
    ViewGroup contextFooter;
    FrameLayout stickerMainLayout;
    RelativeLayout mainLayout;
    int padding;
    Parameter[] parameterList;
    RecyclerView patternRecyclerView;

    boolean isScrapBook = false;
    boolean isEditPhoto = false;
    String analyticTag = "";
    int currentIndex = 0;
    float mulX = 1;
    float mulY = 1;
    ArrayList<MyRecylceAdapterBase> patternAdapterList = new ArrayList<>();
    boolean selectImageForAdj = false;
    boolean showText = false;
    ArrayList<MyRecylceAdapterBase> stickerAdapterList = new ArrayList<>();
    ArrayList<StickerView> stickerList = new ArrayList<>();
    boolean swapMode = false;
    ArrayList<TextData> textDataList = new ArrayList<>();
    RecyclerView colorsRecyclerView;
    InterstitialAd mMobInterstitialAds;
    List<Integer> patternList = new ArrayList<>();
    /**
     * Shared by the size, spacing and corner Material sliders. The slider that changed is tinted
     * with the selected color and the other two grey, its label shows the integer value, and the
     * value is applied to the collage once the view exists.
     */
    Slider.OnChangeListener dragListener = new Slider.OnChangeListener() {
        @Override
        public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
            int id = slider.getId();
            ColorStateList activeColor = ColorStateList.valueOf(getResources().getColor(R.color.collage_page_selected_color));
            ColorStateList deActiveColor = ColorStateList.valueOf(getResources().getColor(R.color.black23));

            switch (id) {
                case R.id.seek_bar_1:
                    sizeSlider.setTrackActiveTintList(activeColor);
                    spacingSlider.setTrackActiveTintList(deActiveColor);
                    cornerSlider.setTrackActiveTintList(deActiveColor);
                    sizeSlider.setThumbTintList(activeColor);
                    spacingSlider.setThumbTintList(deActiveColor);
                    cornerSlider.setThumbTintList(deActiveColor);

                    sizeValueText.setText(((int) sizeSlider.getValue()) + "");

                    if (collageView != null) {
                        // Size goes through setCollageSize, where scale = 1 - value/200. For
                        // example, 40 gives 0.8, which shrinks the collage to 80% about its
                        // centre.
                        collageView.setCollageSize(collageView.sizeMatrix, (int) value);
                    }
                    break;
                case R.id.seek_bar_2:

                    sizeSlider.setTrackActiveTintList(deActiveColor);
                    spacingSlider.setTrackActiveTintList(activeColor);
                    cornerSlider.setTrackActiveTintList(deActiveColor);
                    sizeSlider.setThumbTintList(deActiveColor);
                    spacingSlider.setThumbTintList(activeColor);
                    cornerSlider.setThumbTintList(deActiveColor);

                    spacingValueText.setText(((int) spacingSlider.getValue()) + "");

                    if (collageView != null) {
                        // Spacing is applied only to the layout variant currently shown. Other
                        // variants pick up paddingDistance when setCurrentCollageIndex switches to
                        // them.
                        collageView.setPathPadding(collageView.currentCollageIndex, value);
                    }
                    break;
                case R.id.seek_bar_3:

                    sizeSlider.setTrackActiveTintList(deActiveColor);
                    spacingSlider.setTrackActiveTintList(deActiveColor);
                    cornerSlider.setTrackActiveTintList(activeColor);
                    sizeSlider.setThumbTintList(deActiveColor);
                    spacingSlider.setThumbTintList(deActiveColor);
                    cornerSlider.setThumbTintList(activeColor);

                    cornerValueText.setText(((int) cornerSlider.getValue()) + "");

                    if (collageView != null) {
                        // The radius becomes a CornerPathEffect on every shape of the current
                        // layout.
                        collageView.setCornerRadius(value);
                    }
                    break;
            }
        }
    };
    TextView cornerValueText;
    /**
     * Older SeekBar version of the same three controls. It applies the progress to the collage
     * without changing any tints, and does nothing before the collage view exists.
     */
    SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
            int id = seekBar.getId();
            if (id == R.id.seekbar_round) {
                if (collageView != null)
                    collageView.setCornerRadius(progress);

            } else if (id == R.id.seekbar_padding) {
                if (collageView != null)
                    collageView.setPathPadding(collageView.currentCollageIndex, progress);

            } else if (id == R.id.seekbar_size) {
                if (collageView != null)
                    collageView.setCollageSize(collageView.sizeMatrix, progress);
            }
        }

    };
    public StickerView mCurrentView;
    public ArrayList<View> mViews;
    public RotationGestureDetector mRotationDetector;
    int saveProgress = 0;
    AlertDialog saveImageAlert;
    Dialog savedialog;
    private View mAddBubble;
    private View mAddSticker;
    private int headerTranslationY = 0;
    private int collageViewTranslationY = 0;

    private void showInterstitialAd() {
        // Does nothing while no interstitial object has been set.
        if (mMobInterstitialAds != null) {
            mMobInterstitialAds.show(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The display size captured here is used as width and height throughout: it sets
        // CollageView's size, the layout offsets and the dimensions passed to createCollage when
        // deleting a photo.
        Display display = getWindowManager().getDefaultDisplay();

        this.width = display.getWidth();
        this.height = display.getHeight();
        setContentView(R.layout.activity_collage);
        setupBanner();

        Bundle extras = getIntent().getExtras();
        // collageSize is the number of selected photo ids, or 1 when the intent carries a single
        // image path. It picks the icon set Collage.collageIconArray[collageSize - 1] for the
        // layout adapter.
        int collageSize = getCollageSize(extras);
        isScrapBook = extras.getBoolean("is_scrap_book", false);
        isEditPhoto = extras.getBoolean("is_shape", false);

        seekBarRound = findViewById(R.id.seekbar_round);
        backgroundView = findViewById(R.id.button_collage_background);
        seekBarRound.setOnSeekBarChangeListener(mSeekBarListener);

        seekBarPadding = findViewById(R.id.seekbar_padding);
        seekBarPadding.setOnSeekBarChangeListener(mSeekBarListener);

        seekbarSize = findViewById(R.id.seekbar_size);
        seekbarSize.setOnSeekBarChangeListener(mSeekBarListener);

        this.mViews = new ArrayList<>();

        // Clears the static sticker state, so stickers from an earlier instance are not counted or
        // saved again.
        stickerPropertyList = new ArrayList<>();
        stickerNo = -1;

        this.collageTitle = findViewById(R.id.collage_title);
        this.collageRecyclerView = findViewById(R.id.recyclerView_grid);
        this.ratioRecyclerView = findViewById(R.id.ratio_recyclerView);
        this.colorsRecyclerView = findViewById(R.id.colors_recyclerView);
        this.patternRecyclerView = findViewById(R.id.pattern_recyclerView);
        this.collageHeader = findViewById(R.id.collage_header);
        int bgColor = this.getResources().getColor(R.color.white);
        int selectedColor = this.getResources().getColor(R.color.collage_page_selected_color);

        // The layout, color and pattern pickers each use a horizontally scrolling grid of two
        // rows.
        GridLayoutManager collageLayoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.HORIZONTAL, false);
        collageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        collageRecyclerView.setLayoutManager(collageLayoutManager);

        LinearLayoutManager ratioLayoutManager = new LinearLayoutManager(this);
        ratioLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ratioRecyclerView.setLayoutManager(ratioLayoutManager);

        GridLayoutManager colorsLayoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.HORIZONTAL, false);
        colorsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorsRecyclerView.setLayoutManager(colorsLayoutManager);

        GridLayoutManager patternLayoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.HORIZONTAL, false);
        patternLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        patternRecyclerView.setLayoutManager(patternLayoutManager);


        // Tapping a layout icon switches the collage to that layout variant.
        // setCurrentCollageIndex wraps an out-of-range index, and the adapter's selection is
        // updated to match.
        this.collageAdapter = new MyAdapter(Collage.collageIconArray[collageSize - 1], new MyAdapter.CurrentCollageIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                collageView.setCurrentCollageIndex(index);
                collageAdapter.setSelectedPosition(index);
                collageAdapter.notifyDataSetChanged();
            }
        }, bgColor, selectedColor, false, true, this.currentIndex);
        collageRecyclerView.setAdapter(collageAdapter);
        this.collageRecyclerView.setItemAnimator(new DefaultItemAnimator());

        this.ratioAdapter = new RatioAdapter(this);
        ratioRecyclerView.setAdapter(this.ratioAdapter);
        this.ratioRecyclerView.setItemAnimator(new DefaultItemAnimator());

        this.colorsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A color pick sets a solid background through setPatternPaintColor, which also removes
        // any pattern shader.
        this.colorsRecyclerView.setAdapter(new ColorPickerAdapter(selected -> collageView.setPatternPaintColor(selected), bgColor, selectedColor));

        // Flattens the grouped pattern resource arrays from Utility.patternResIdList into one list
        // for PatternAdapter. It fills only while the list is empty, so entries are never appended
        // twice.
        if (this.patternList.isEmpty()) {
            for (int[] patternResIds : Utility.patternResIdList) {
                for (int j = 0; j < patternResIds.length; j++) {
                    this.patternList.add(patternResIds[j]);
                }
            }
        }
        this.patternRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // setPatternPaint treats the value it receives as a drawable resource id to tile, and -1
        // as plain white.
        this.patternRecyclerView.setAdapter(new PatternAdapter(this.patternList, new MyAdapter.CurrentCollageIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                collageView.setPatternPaint(index);
            }
        }));

        this.viewFlipper = findViewById(R.id.collage_view_flipper);
        this.layoutViewFlipper = findViewById(R.id.layout_view_flipper);
        this.patternViewFlipper = findViewById(R.id.pattern_view_flipper);
        // Child 5 is the panel shown when no tool tab is open. clearViewFlipper and
        // setSelectedTab(6) return to it as well.
        viewFlipper.setDisplayedChild(5);
        final HorizontalScrollView horizontalScrollView = findViewById(R.id.collage_footer);
        horizontalScrollView.bringToFront();
        viewFlipper.bringToFront();
        // The footer is scrolled to its right end after 50 ms and back to the left edge after 600
        // ms, so the tool strip sweeps across its buttons once when the screen opens.
        horizontalScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.scrollTo(horizontalScrollView.getChildAt(0).getMeasuredWidth(), 0);
            }
        }, 50L);
        horizontalScrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                horizontalScrollView.fullScroll(View.FOCUS_LEFT);

            }
        }, 600L);
        // Extras arrive as params[0] and the saved state as params[1]. Until onPostExecute runs,
        // collageView, mainLayout and the slide animations are all null.
        new BitmapWorkerTask().execute(extras, savedInstanceState);

        sizeSlider = findViewById(R.id.seek_bar_1);
        spacingSlider = findViewById(R.id.seek_bar_2);
        cornerSlider = findViewById(R.id.seek_bar_3);

        sizeValueText = findViewById(R.id.text_percent_1);
        spacingValueText = findViewById(R.id.text_percent_2);
        cornerValueText = findViewById(R.id.text_percent_3);

        sizeSlider.addOnChangeListener(dragListener);
        spacingSlider.addOnChangeListener(dragListener);
        cornerSlider.addOnChangeListener(dragListener);

        // Runs with displayed child 5, so setSelectedTab(6) sets no flipper animations. This
        // matters because the slide animations are loaded only later, in
        // BitmapWorkerTask.onPostExecute.
        clearViewFlipper();
        setSelectedTab(6);

        initStickersRecyclerView();

        // Edit-photo mode hides the background tab and then shows its own title.
        if (this.isEditPhoto) {
            backgroundView.setVisibility(View.GONE);
        }

        if (this.isEditPhoto) {
            collageTitle.setText(getText(R.string.edit_photo_title));
        } else if (this.isScrapBook) {
            collageTitle.setText(getText(R.string.scrapbook_title));
        } else {
            collageTitle.setText(getText(R.string.collage));
        }
    }

    /**
     * headerTranslationY remembers the target offset, so a call for the state already reached
     * returns without restarting the 350 ms slide.
     */
    public void animateHideHeaderView(boolean hide) {
        ObjectAnimator anim = null;
        if (hide) {
            // Before layout the header height is 0. A hide request then matches the initial offset
            // of 0 and returns without animating.
            if (headerTranslationY == -collageHeader.getHeight()) return;
            anim = ObjectAnimator.ofFloat(collageHeader, "translationY", 0f, -collageHeader.getHeight());
            headerTranslationY = -collageHeader.getHeight();
        } else {
            if (headerTranslationY == 0) return;
            anim = ObjectAnimator.ofFloat(collageHeader, "translationY", -collageHeader.getHeight(), 0);
            headerTranslationY = 0;
        }
        anim.setDuration(350);
        anim.start();
    }

    /**
     * Same guarded slide as the header, applied to the collage view. The distance is padding minus
     * 60 dp in pixels. For example, padding 300 px on a density-3 screen gives 300 - 180 = 120, so
     * the view rises by 120 px; the stored target makes repeat calls return early.
     */
    public void animateSlideCollageView(boolean slide) {
        ObjectAnimator anim = null;
        float actualRes = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        int slideAmount = padding - (int) actualRes;
        if (slide) {
            if (collageViewTranslationY == -slideAmount) return;
            anim = ObjectAnimator.ofFloat(collageView, "translationY", 0f, -slideAmount);
            collageViewTranslationY = -slideAmount;
        } else {
            if (collageViewTranslationY == 0) return;
            anim = ObjectAnimator.ofFloat(collageView, "translationY", -slideAmount, 0);
            collageViewTranslationY = 0;
        }
        anim.setDuration(350);
        anim.start();
    }

    /**
     * stickerNo is pre-incremented, so each sticker's number equals its index in stickerPropertyList.
     * Deleting only marks the entry inactive, which keeps later numbers valid.
     */
    public void addStickerView(int drawableId) {
        final int currentStickerNo = ++stickerNo;
        // currentStickerNo is captured as final so the delete callback marks the matching
        // stickerPropertyList entry later, whatever other stickers are added after this one.
        final StickerView stickerView = new StickerView(CollageActivity.this);
        stickerView.setImageResource(drawableId);
        stickerView.setStickerNo(currentStickerNo);

        if (this.stickerMainLayout == null) {
            this.stickerMainLayout = findViewById(R.id.collage_sticker_fragment_container);
        }
        // The callbacks act on shared state. Delete removes the view from mViews and the layout
        // and marks its saved property inactive; edit moves the single in-edit highlight; top
        // moves the view to the end of mViews.
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                stickerMainLayout.removeView(stickerView);
                stickerPropertyList.get(currentStickerNo).setIsActive(false);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // mCurrentView is non-null here, because setCurrentEdit assigned it when this or
                // another sticker was added.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moving to the end of mViews reorders that list only. stickerMainLayout's child
                // order is not changed here, and a view already last is left alone.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                try{
                    final View obj = mViews.remove(position);

                    // Adding at index size() appends, so the removed view becomes the last
                    // element.
                    mViews.add(mViews.size(), obj);
                }catch (Exception e){

                }
            }
        });

        // Each sticker view fills the whole sticker container. The new sticker becomes the only
        // one in edit mode, which clears the edit state of the previous one.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.stickerMainLayout.addView(stickerView, layoutParams);
        this.mViews.add(stickerView);
        setCurrentEdit(stickerView);
        this.stickerList.add(stickerView);

        // The property model records the view's computed state plus its drawable id and active
        // flag, so saveBitmap can decode and redraw the sticker without the view. It is appended
        // after ++stickerNo. Both start reset together (-1 and empty), so the entry's index always
        // equals currentStickerNo: the first sticker is number 0 at index 0.
        StickerPropertyModel sticker = new StickerPropertyModel();
        sticker = stickerView.calculate(sticker);
        sticker.setStickerResId(drawableId);
        sticker.setIsActive(true);
        stickerPropertyList.add(sticker);

        // Called after the model was captured from calculate.
        stickerView.setFirstTimeStickerMatrix();

    }

    private void setCurrentEdit(StickerView stickerView) {
        // Only one sticker is in edit mode at a time: the previous one is switched off before the
        // new one is switched on.
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Fills patternAdapterList with a color picker first and then one MyAdapter per pattern group.
     * A pick in any of them restyles the collage background.
     */
    private void createAdapterList(int bgColor, int selectedColor) {
        patternAdapterList.clear();
        patternAdapterList.add(new ColorPickerAdapter(new MyAdapter.CurrentCollageIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                collageView.setPatternPaintColor(index);
            }
        }, bgColor, selectedColor));

        for (int[] patternRes : Utility.patternResIdList) {
            patternAdapterList.add(
                    new MyAdapter(
                            patternRes,
                            new MyAdapter.CurrentCollageIndexChangedListener() {
                                @Override
                                public void onIndexChanged(int index) {
                                    collageView.setPatternPaint(index);
                                }
                            },
                            bgColor,
                            selectedColor, true, true, this.currentIndex));
        }
    }

    /**
     * Rebuilds stickerAdapterList with one MyAdapter per sticker group. The value each adapter
     * reports is passed to addStickerView as the drawable id.
     */
    private void createStickerAdapterList(int bgColor, int selectedColor) {
        stickerAdapterList.clear();
        for (int[] stickerRes : Utility.stickerResIdList) {
            stickerAdapterList.add(
                    new MyAdapter(
                            stickerRes,
                            new MyAdapter.CurrentCollageIndexChangedListener() {
                                @Override
                                public void onIndexChanged(int index) {
                                    addStickerView(index);
                                }
                            },
                            bgColor,
                            selectedColor,
                            true,
                            true, this.currentIndex));
        }
    }

    public int getCollageSize(Bundle extras) {
        long[] selectedPhotoIdList = extras.getLongArray("photo_id_list");
        // A missing id array means the single-image path extra is used instead, which
        // BitmapWorkerTask loads as one photo.
        if (selectedPhotoIdList == null) {
            return 1;
        } else {
            return selectedPhotoIdList.length;
        }
    }

    public void addCanvasTextView() {
        // Event names carry analyticTag as a suffix, which BitmapWorkerTask reads from the intent.
        LogServiceImpl.logToYandex("click_text" + this.analyticTag);

        this.findViewById(R.id.collage_text_view_fragment_container).bringToFront();
        // Passing null text data opens the editor for a new text. The result returns through
        // fontChoosedListener, and the container is raised first so the editor draws above the
        // collage.
        textEditorDialogFragment = TextEditorDialogFragment.getInstance("", 90, 0xFFFFFF, null);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.collage_text_view_fragment_container, textEditorDialogFragment, "FONT_FRAGMENT")
                .commit();
        textEditorDialogFragment.setFontChoosedListener(fontChoosedListener);

        animateHideHeaderView(true);

    }

    /**
     * Scrapbook pieces are moved freely by touch, so the layout, spacing, swap, fit and center
     * tools are hidden and delete is shown.
     */
    public void setVisibilityForScrapbook() {
        this.findViewById(R.id.button_collage_layout).setVisibility(View.GONE);
        this.findViewById(R.id.button_collage_space).setVisibility(View.GONE);
        this.findViewById(R.id.button_collage_context_swap).setVisibility(View.GONE);
        this.findViewById(R.id.button_collage_context_fit).setVisibility(View.GONE);
        this.findViewById(R.id.button_collage_context_center).setVisibility(View.GONE);
        this.findViewById(R.id.button_collage_context_delete).setVisibility(View.VISIBLE);
        Log.v(":::execute", "scrapbookexecute");
    }

    /**
     * Runs its body only while fullEffectFragment is null. A fragment already registered under the
     * tag is reused and given the selected photo and its parameters; otherwise a new one is
     * created with the intent extras. Either way it is hidden at once, and openFilterFragment
     * shows it later.
     */
    public void addEffectFragment() {
        if (this.fullEffectFragment == null) {
            this.fullEffectFragment = (FullEffectFragment) this.getSupportFragmentManager().findFragmentByTag("FULL_FRAGMENT");
            Log.e(TAG, "addEffectFragment");
            if (this.fullEffectFragment == null) {
                this.fullEffectFragment = new FullEffectFragment();
                Log.e(TAG, "EffectFragment == null");
                fullEffectFragment.setArguments(this.getIntent().getExtras());
                Log.e(TAG, "fullEffectFragment null");
                // commitAllowingStateLoss does not throw if state was already saved, which can
                // happen because this runs from the load task's onPostExecute.
                getSupportFragmentManager().beginTransaction().add(R.id.collage_effect_fragment_container, fullEffectFragment, "FULL_FRAGMENT").commitAllowingStateLoss();
            } else {
                Log.e(TAG, "not null null");
                if (collageView.shapeIndex >= 0) {
                    fullEffectFragment.setBitmapWithParameter(bitmapList[collageView.shapeIndex], parameterList[collageView.shapeIndex]);
                }
            }
            this.getSupportFragmentManager().beginTransaction().hide(this.fullEffectFragment).commitAllowingStateLoss();
            // A finished filter writes the new bitmap into the selected slot of every layout
            // variant and stores a copy of its parameters, then hides the fragment and restores
            // the header.
            this.fullEffectFragment.setFullBitmapReadyListener(new FullEffectFragment.FullBitmapReady() {

                @Override
                public void onBitmapReady(Bitmap bitmap, Parameter p) {
                    collageView.updateShapeListForFilterBitmap(bitmap);
                    collageView.updateParamList(p);
                    collageView.postInvalidate();
                    getSupportFragmentManager().beginTransaction().hide(fullEffectFragment).commit();
                    collageView.postInvalidate();
                    animateHideHeaderView(false);
                }

                @Override
                public void onCancel() {
                    CollageActivity.this.setVisibilityOfFilterHorizontalListview(false);
                    collageView.postInvalidate();
                }

                @Override
                public void onAppear() {
                    animateHideHeaderView(true);
                }
            });
            this.findViewById(R.id.collage_effect_fragment_container).bringToFront();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Frees the source photos, every shape's bitmaps and the pooled mask bitmaps. The null checks
     * cover a load that failed before CollageView was built.
     */
    @Override
    public void onDestroy() {
        Log.v(":::Colllageactivity", "omDestroy");
        super.onDestroy();

        if (bitmapList != null) {
            for (int i = 0; i < bitmapList.length; i++) {
                if (bitmapList[i] != null) {
                    bitmapList[i].recycle();
                }
            }
        }
        if (collageView != null) {
            if (collageView.shapeLayoutList != null) {
                for (int i = 0; i < collageView.shapeLayoutList.size(); i++) {
                    for (int j = 0; j < collageView.shapeLayoutList.get(i).shapeArr.length; j++) {
                        if (collageView.shapeLayoutList.get(i).shapeArr[j] != null) {
                            collageView.shapeLayoutList.get(i).shapeArr[j].freeBitmaps();
                        }
                    }
                }
            }
            if (this.collageView.maskBitmapArray != null) {
                for (int i = 0; i < collageView.maskBitmapArray.length; i++) {
                    if (collageView.maskBitmapArray[i] != null) {
                        if (!collageView.maskBitmapArray[i].isRecycled()) {
                            collageView.maskBitmapArray[i].recycle();
                        }
                        collageView.maskBitmapArray[i] = null;
                    }
                }
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Texts are saved as a Serializable list together with whether they are drawn on the
        // collage.
        savedInstanceState.putBoolean("show_text", showText);
        savedInstanceState.putSerializable("text_data", textDataList);
        try {
            // A visible text editor is removed before state is saved; failures of that removal are
            // ignored.
            if (textEditorDialogFragment != null && textEditorDialogFragment.isVisible())
                getSupportFragmentManager().beginTransaction().remove(textEditorDialogFragment).commit();
        } catch (Exception e) {
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.showText = savedInstanceState.getBoolean("show_text");
        // A missing entry falls back to an empty list, because onDraw iterates textDataList
        // without a null check.
        this.textDataList = (ArrayList<TextData>) savedInstanceState.getSerializable("text_data");
        if (textDataList == null)
            textDataList = new ArrayList<>();
        if (contextFooter == null) {
            this.contextFooter = this.findViewById(R.id.collage_context_menu);
        }
        if (this.contextFooter != null) {
            this.contextFooter.bringToFront();
        }
    }

    @Override
    public void onBackPressed() {
        // Each press undoes one level, in this order: effect fragment, text editor, text overlay,
        // swap mode, selected shape, filter-selection prompt, open tool panel. Only when none
        // applies is the exit confirmation shown.
        if (this.fullEffectFragment != null && this.fullEffectFragment.isVisible()) {
            this.fullEffectFragment.cancelFragment();
            animateHideHeaderView(false);
        } else if (this.textEditorDialogFragment != null && textEditorDialogFragment.isVisible()) {
            // The editor's onAddText runs before it is removed, so the typed text is handed on
            // instead of dropped.
            this.textEditorDialogFragment.onAddText();
            getSupportFragmentManager().beginTransaction().remove(textEditorDialogFragment).commit();
        } else if (!showText && canvasText != null) {
            // Same teardown as the overlay's cancel path. Clearing canvasText stops this branch
            // from matching on the next press.
            showText = true;
            mainLayout.removeView(canvasText);
            animateHideHeaderView(false);
            collageView.postInvalidate();
            canvasText = null;
            Log.e(TAG, "replace fragment");
        } else if (this.swapMode) {
            this.selectSwapTextView.setVisibility(View.INVISIBLE);
            swapMode = false;
        } else if (this.collageView != null && collageView.shapeIndex >= 0) {
            collageView.unselectShapes();
        } else if (this.selectImageForAdj) {
            this.selectFilterTextView.setVisibility(View.INVISIBLE);
            this.selectImageForAdj = false;

        } else if (this.viewFlipper != null && viewFlipper.getDisplayedChild() != 5) {
            setSelectedTab(6);
        } else {
            backButtonAlertBuilder();
        }
    }

    private void backButtonAlertBuilder() {
        // A confirm dialog with a transparent window background. Yes closes it and finishes the
        // activity; no only cancels it.
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_back);
        TextView no = dialog.findViewById(R.id.dialogButton_no);
        TextView yes = dialog.findViewById(R.id.dialogButtonyes);
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                CollageActivity.this.finish();

            }
        });
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();

    }
    /**
     * On each native-ad load failure the request is repeated with the next id,
     * firstIdUseNativeBanner + 1. The other callbacks do nothing.
     */
    private void setupNativeBanner(int firstIdUseNativeBanner) {
        AdsServiceImpl.getInstance().setupNativeBannerAd(NativeAdPage.SAVE, this, null, firstIdUseNativeBanner, true, new LoadingAdCallback() {
            @Override
            public void onNativeFailToLoad() {
                setupNativeBanner(firstIdUseNativeBanner+1);
            }

            @Override
            public void onNativeLoadSuccess() {

            }

            @Override
            public void onNativeOpenLoad() {

            }

            @Override
            public void onBannerLoadSuccess() {

            }

            @Override
            public void onBannerFailToLoad() {

            }

            @Override
            public void onFailToLoadInterstitial() {

            }

            @Override
            public void onFailToLoadRewarded() {

            }

            @Override
            public void onInterstitialLoad() {

            }

            @Override
            public void onInterstitialDismiss() {

            }

            @Override
            public void onInterstitialShow() {

            }
        });
    }
    /**
     * Click handler for the editor's buttons. The first chain handles tabs and tools. The second
     * chain runs for every id, so ids from the first chain also reach its last branch and are
     * forwarded to the effect fragment when it is visible.
     */
    public void myClickHandler(View target) {
        int id = target.getId();
        if (id == R.id.button_collage_layout) {
            this.setSelectedTab(0);
        } else if (id == R.id.button_collage_ratio) {
            this.setSelectedTab(4);
        } else if (id == R.id.hide_select_image) {
            this.collageView.unselectShapes();
        } else if (id == R.id.button_collage_background) {
            this.setSelectedTab(1);
        } else if (id == R.id.button_collage_stickers) {
            this.setSelectedTab(2);
        } else if (id == R.id.button_collage_space) {
            this.setSelectedTab(3);
        } else if (id == R.id.button_collage_adj) {
            // With a single photo, slot 0 is selected and the filter opens at once. With a
            // selected shape the filter opens for it. Otherwise a prompt is shown, and
            // selectImageForAdj makes the next shape tap open the filter.
            if (this.collageView.shapeLayoutList.get(0).shapeArr.length == 1) {
                this.collageView.shapeIndex = 0;
                this.collageView.openFilterFragment();
            } else if (this.collageView.shapeIndex >= 0) {
                this.collageView.openFilterFragment();
                Log.e(TAG, "collageView.shapeIndex>=0 openFilterFragment");
            } else {
                this.setSelectedTab(6);
                this.selectFilterTextView.setVisibility(View.VISIBLE);
                this.selectImageForAdj = true;

            }
        } else if (id == R.id.button_collage_context_swap) {
            // With exactly two photos they are swapped directly. Otherwise swap mode is set, and
            // selectCurrentShapeCollage swaps the next tapped shape with the one selected before
            // it.
            if (this.collageView.shapeLayoutList.get(this.collageView.currentCollageIndex).shapeArr.length == 2) {
                this.collageView.swapBitmaps(0, 1);
            } else {
                this.selectSwapTextView.setVisibility(View.VISIBLE);
                this.swapMode = true;
            }
        } else if (id == R.id.button_collage_context_delete) {
            this.createDeleteDialog();
        } else if (id == R.id.button_collage_context_filter) {
            this.collageView.openFilterFragment();
        } else if (id == R.id.button_save_collage_image) {
            this.setSelectedTab(6);

            // Closes any tool panel, starts loading a native banner from id 0, and renders and
            // writes the image in SaveImageTask.
            setupNativeBanner(0);
            new SaveImageTask().execute();

        } else if (id == R.id.button_cancel_collage_image) {
            backButtonAlertBuilder();
        } else if (id == R.id.hide_select_image_warning) {
            this.selectSwapTextView.setVisibility(View.INVISIBLE);
            this.swapMode = false;
        } else if (id == R.id.hide_select_image_warning_filter) {
            this.selectFilterTextView.setVisibility(View.INVISIBLE);
            this.selectImageForAdj = false;
        } else if (id == R.id.button_mirror_text) {
            this.addCanvasTextView();
            clearViewFlipper();
        }
        if (id == R.id.button_collage_context_fit) {
            // Each button sends an action code to the selected shape's setScaleMatrix. Zoom and
            // move report a result code, which toastMatrixMessage turns into a limit message. With
            // nothing selected the call returns -1 and changes nothing.
            collageView.setShapeScaleMatrix(0);
        } else if (id == R.id.button_collage_context_center) {
            collageView.setShapeScaleMatrix(1);
        } else if (id == R.id.button_collage_context_rotate_left) {
            collageView.setShapeScaleMatrix(3);
        } else if (id == R.id.button_collage_context_rotate_right) {
            collageView.setShapeScaleMatrix(2);
        } else if (id == R.id.button_collage_context_flip_horizontal) {
            collageView.setShapeScaleMatrix(4);
        } else if (id == R.id.button_collage_context_flip_vertical) {
            collageView.setShapeScaleMatrix(5);
        } else if (id == R.id.button_collage_context_rotate_negative) {
            collageView.setShapeScaleMatrix(6);
        } else if (id == R.id.button_collage_context_rotate_positive) {
            collageView.setShapeScaleMatrix(7);
        } else if (id == R.id.button_collage_context_zoom_in) {
            int result = collageView.setShapeScaleMatrix(8);
            toastMatrixMessage(result);

        } else if (id == R.id.button_collage_context_zoom_out) {
            int result = collageView.setShapeScaleMatrix(9);
            toastMatrixMessage(result);
        } else if (id == R.id.button_collage_context_move_left) {
            int result = collageView.setShapeScaleMatrix(10);
            toastMatrixMessage(result);
        } else if (id == R.id.button_collage_context_move_right) {
            int result = collageView.setShapeScaleMatrix(11);
            toastMatrixMessage(result);
        } else if (id == R.id.button_collage_context_move_up) {
            int result = collageView.setShapeScaleMatrix(12);
            toastMatrixMessage(result);

        } else if (id == R.id.button_collage_context_move_down) {
            int result = collageView.setShapeScaleMatrix(13);
            toastMatrixMessage(result);
        } else if (this.fullEffectFragment != null && this.fullEffectFragment.isVisible()) {
            this.fullEffectFragment.myClickHandler(target);
        }
    }

    /**
     * Codes 1 and 2 are the zoom limits and 3 to 6 the left, right, top and bottom edges. Any
     * other code, including -1 for no selection, shows no toast.
     */
    public void toastMatrixMessage(int result) {
        String message = null;
        if (result == 1) {
            message = getString(R.string.you_reached_maximum_zoom);
        } else if (result == 2) {
            message = getString(R.string.you_reached_minimum_zoom);
        } else if (result == 6) {
            message = getString(R.string.you_reached_max_bottom);
        } else if (result == 5) {
            message = getString(R.string.you_reached_max_top);
        } else if (result == 4) {
            message = getString(R.string.you_reached_max_right);
        } else if (result == 3) {
            message = getString(R.string.you_reached_max_left);
        }
        if (message != null) {
            Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();
        }
    }

    /**
     * Returns the tool area to the empty child 5 without animating the header or the collage.
     */
    public void clearViewFlipper() {
        this.viewFlipper.setDisplayedChild(5);
        this.setTabBg(-1);

    }

    /**
     * With one photo the corner, spacing, delete and swap controls are hidden. Outside scrapbook
     * the size is set to 45, which gives scale 1 - 45/200 = 0.775. The background then switches to
     * a blurred copy of the photo with radius blurRadius.
     */
    public void setVisibilityForSingleImage() {
        this.findViewById(R.id.seekbar_corner_container).setVisibility(View.GONE);
        this.findViewById(R.id.seekbar_space_container).setVisibility(View.GONE);
        this.findViewById(R.id.button_collage_context_delete).setVisibility(View.GONE);
        this.findViewById(R.id.button_collage_context_swap).setVisibility(View.GONE);
        if (!this.isScrapBook) {
            this.collageView.setCollageSize(this.collageView.sizeMatrix, 45);
            if (this.seekbarSize != null)
                this.seekbarSize.setProgress(45);

        }
        this.collageView.setBlurBitmap(this.collageView.blurRadius, false);
    }

    /**
     * Tab indices 0 to 5 show the ViewFlipper child with the same number; 6 closes the tool area
     * by returning to child 5. The slide direction depends on which child is showing now.
     */
    public void setSelectedTab(int index) {
        if (this.viewFlipper != null) {
            setTabBg(0);

            int currentIndex = this.viewFlipper.getDisplayedChild();

            if (currentIndex != 1) {
                this.hideColorContainer();
            }
            if (currentIndex != 2) {
                this.hideStickerContainer();
            }

            if (index == 0) {
                LogServiceImpl.logToYandex("click_layout" + this.analyticTag);

                // Returning here also skips the header and collage animations at the end, so
                // re-selecting the open tab leaves both where they are.
                if (currentIndex == 0) return;

                viewFlipper.setInAnimation(slideLeftIn);
                viewFlipper.setOutAnimation(slideRightOut);
                viewFlipper.setDisplayedChild(0);
                // Opening the layout tab always lands on its first sub-page, the layout grid.
                setupCollageTabIndex(0);

            }

            if (index == 1) {
                LogServiceImpl.logToYandex("click_background" + this.analyticTag);
                setTabBg(1);
                if (currentIndex == 1) return;
                if (currentIndex == 0) {
                    viewFlipper.setInAnimation(slideRightIn);
                    viewFlipper.setOutAnimation(slideLeftOut);
                } else {
                    viewFlipper.setInAnimation(slideLeftIn);
                    viewFlipper.setOutAnimation(slideRightOut);
                }
                viewFlipper.setDisplayedChild(1);
                // Opening the background tab always starts on the color sub-page.
                setupPatternTabIndex(0);
            }

            if (index == 2) {
                LogServiceImpl.logToYandex("click_stickers" + this.analyticTag);

                setTabBg(2);
                if (currentIndex == 2) return;
                if (currentIndex == 0) {
                    viewFlipper.setInAnimation(slideRightIn);
                    viewFlipper.setOutAnimation(slideLeftOut);
                } else {
                    viewFlipper.setInAnimation(slideLeftIn);
                    viewFlipper.setOutAnimation(slideRightOut);
                }
                viewFlipper.setDisplayedChild(2);
            }
            if (index == 5) {
                setTabBg(5);
                if (currentIndex == 5) return;
                if (currentIndex == 0) {
                    viewFlipper.setInAnimation(slideRightIn);
                    viewFlipper.setOutAnimation(slideLeftOut);
                } else {
                    viewFlipper.setInAnimation(slideLeftIn);
                    viewFlipper.setOutAnimation(slideRightOut);
                }
                viewFlipper.setDisplayedChild(5);
            }
            if (index == 3) {
                setTabBg(3);
                if (currentIndex == 3) return;
                if (currentIndex == 0 || currentIndex == 1) {
                    viewFlipper.setInAnimation(slideRightIn);
                    viewFlipper.setOutAnimation(slideLeftOut);
                } else {
                    viewFlipper.setInAnimation(slideLeftIn);
                    viewFlipper.setOutAnimation(slideRightOut);
                }
                viewFlipper.setDisplayedChild(3);
            }
            if (index == 4) {
                setTabBg(4);
                if (currentIndex == 4) return;
                if (currentIndex == 5) {
                    viewFlipper.setInAnimation(slideLeftIn);
                    viewFlipper.setOutAnimation(slideRightOut);
                } else {
                    viewFlipper.setInAnimation(slideRightIn);
                    viewFlipper.setOutAnimation(slideLeftOut);
                }
                viewFlipper.setDisplayedChild(4);
            }
            if (index == 6) {
                this.setTabBg(-1);
                // When the empty panel is already showing, closing sets no animations and does not
                // flip.
                if (currentIndex != 5) {
                    viewFlipper.setInAnimation(slideRightIn);
                    viewFlipper.setOutAnimation(slideLeftOut);
                    viewFlipper.setDisplayedChild(5);
                }
            }
        }
        // The header hides and the collage slides for every index except 6, and both are reversed
        // for 6. This runs even when viewFlipper is null.
        animateHideHeaderView(index != 6);
        animateSlideCollageView(index != 6);
    }

    private void setTabBg(int tabId) {
        // Filled lazily on first use. Slot 5 has no button and stays null.
        if (this.tabButtonList == null) {
            this.tabButtonList = new View[7];
            this.tabButtonList[0] = this.findViewById(R.id.button_collage_layout);
            this.tabButtonList[3] = this.findViewById(R.id.button_collage_space);
            this.tabButtonList[1] = this.findViewById(R.id.button_collage_background);
            this.tabButtonList[2] = this.findViewById(R.id.button_collage_stickers);
            this.tabButtonList[4] = this.findViewById(R.id.button_collage_ratio);
            this.tabButtonList[6] = this.findViewById(R.id.button_collage_adj);

        }
    }

    public void setVisibilityOfFilterHorizontalListview(boolean show) {

        LogServiceImpl.logToYandex("click_filter" + this.analyticTag);
        // Show or hide is committed only when the fragment is not already in that state.
        // fullEffectFragment must already exist, so this relies on addEffectFragment having run.
        if (show && this.fullEffectFragment.isHidden()) {
            this.getSupportFragmentManager().beginTransaction().show(this.fullEffectFragment).commit();
        }
        if (!show && this.fullEffectFragment.isVisible()) {
            this.getSupportFragmentManager().beginTransaction().hide(this.fullEffectFragment).commit();
        }
        this.findViewById(R.id.collage_effect_fragment_container).bringToFront();
    }

    public void createDeleteDialog() {
        // Layout 0 holding a single shape means one photo is left, so deletion is refused.
        if (this.collageView.shapeLayoutList.get(0).shapeArr.length == 1) {
            Toast toast = Toast.makeText(this, R.string.you_can_t_delete_last_image, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setContentView(R.layout.dialog_delete_view);
            TextView no = dialog.findViewById(R.id.dialogButton_no);
            TextView yes = dialog.findViewById(R.id.dialogButtonyes);
            yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    // Deletes the selected slot. deleteBitmap ignores an index outside the shape
                    // array, including -1 for no selection.
                    collageView.deleteBitmap(collageView.shapeIndex, width, height);
                }
            });
            no.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            dialog.show();
        }
    }

    /**
     * Sub-pages of the layout tab: 0 layouts, 1 ratios, 2 margins. The chosen label and its
     * underline card get the selected color; the others turn black and their cards are hidden. Any
     * other index only flips the inner flipper.
     */
    private void setupCollageTabIndex(int index) {
        layoutViewFlipper.setDisplayedChild(index);
        if (index == 0) {
            ((TextView) findViewById(R.id.layout_text_id)).setTextColor(getResources().getColor(R.color.collage_page_selected_color));
            ((CardView) findViewById(R.id.layout_card_id)).setCardBackgroundColor(getResources().getColor(R.color.collage_page_selected_color));
            findViewById(R.id.layout_card_id).setVisibility(View.VISIBLE);


            ((TextView) findViewById(R.id.ratio_text_id)).setTextColor(getResources().getColor(R.color.black));
            ((CardView) findViewById(R.id.ratio_card_id)).setCardBackgroundColor(getResources().getColor(R.color.black));
            findViewById(R.id.ratio_card_id).setVisibility(View.GONE);

            ((TextView) findViewById(R.id.margin_text_id)).setTextColor(getResources().getColor(R.color.black));
            ((CardView) findViewById(R.id.margin_card_id)).setCardBackgroundColor(getResources().getColor(R.color.black));
            findViewById(R.id.margin_card_id).setVisibility(View.GONE);
        } else {
            if (index == 1) {
                ((TextView) findViewById(R.id.layout_text_id)).setTextColor(getResources().getColor(R.color.black));
                ((CardView) findViewById(R.id.layout_card_id)).setCardBackgroundColor(getResources().getColor(R.color.black));
                findViewById(R.id.layout_card_id).setVisibility(View.GONE);

                ((TextView) findViewById(R.id.ratio_text_id)).setTextColor(getResources().getColor(R.color.collage_page_selected_color));
                ((CardView) findViewById(R.id.ratio_card_id)).setCardBackgroundColor(getResources().getColor(R.color.collage_page_selected_color));
                findViewById(R.id.ratio_card_id).setVisibility(View.VISIBLE);

                ((TextView) findViewById(R.id.margin_text_id)).setTextColor(getResources().getColor(R.color.black));
                ((CardView) findViewById(R.id.margin_card_id)).setCardBackgroundColor(getResources().getColor(R.color.black));
                findViewById(R.id.margin_card_id).setVisibility(View.GONE);
            } else {
                if (index == 2) {
                    ((TextView) findViewById(R.id.layout_text_id)).setTextColor(getResources().getColor(R.color.black));
                    ((CardView) findViewById(R.id.layout_card_id)).setCardBackgroundColor(getResources().getColor(R.color.black));
                    findViewById(R.id.layout_card_id).setVisibility(View.GONE);

                    ((TextView) findViewById(R.id.ratio_text_id)).setTextColor(getResources().getColor(R.color.black));
                    ((CardView) findViewById(R.id.ratio_card_id)).setCardBackgroundColor(getResources().getColor(R.color.black));
                    findViewById(R.id.ratio_card_id).setVisibility(View.GONE);

                    ((TextView) findViewById(R.id.margin_text_id)).setTextColor(getResources().getColor(R.color.collage_page_selected_color));
                    ((CardView) findViewById(R.id.margin_card_id)).setCardBackgroundColor(getResources().getColor(R.color.collage_page_selected_color));
                    findViewById(R.id.margin_card_id).setVisibility(View.VISIBLE);

                }
            }
        }
    }

    /**
     * Sub-pages of the background tab: 0 colors, 1 patterns. The list being shown is refreshed so
     * its selection state is redrawn.
     */
    private void setupPatternTabIndex(int index) {
        if (index == 0) {
            ((TextView) findViewById(R.id.color_text_id)).setTextColor(getResources().getColor(R.color.collage_page_selected_color));
            ((CardView) findViewById(R.id.color_card_id)).setCardBackgroundColor(getResources().getColor(R.color.collage_page_selected_color));
            findViewById(R.id.color_card_id).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.pattern_text_id)).setTextColor(getResources().getColor(R.color.black));
            ((CardView) findViewById(R.id.pattern_card_id)).setCardBackgroundColor(getResources().getColor(R.color.black));
            findViewById(R.id.pattern_card_id).setVisibility(View.GONE);

            this.colorsRecyclerView.getAdapter().notifyDataSetChanged();

        } else {
            if (index == 1) {
                ((TextView) findViewById(R.id.color_text_id)).setTextColor(getResources().getColor(R.color.black));
                ((CardView) findViewById(R.id.color_card_id)).setCardBackgroundColor(getResources().getColor(R.color.black));
                findViewById(R.id.color_card_id).setVisibility(View.GONE);

                ((TextView) findViewById(R.id.pattern_text_id)).setTextColor(getResources().getColor(R.color.collage_page_selected_color));
                ((CardView) findViewById(R.id.pattern_card_id)).setCardBackgroundColor(getResources().getColor(R.color.collage_page_selected_color));
                findViewById(R.id.pattern_card_id).setVisibility(View.VISIBLE);

                this.patternRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
        patternViewFlipper.setDisplayedChild(index);
    }

    public void onClickCollageLinear(View v) {
        int id = v.getId();
        // Both check marks close the tool area. The other containers switch sub-pages.
        if (id == R.id.layout_check_mark || id == R.id.pattern_layout_check_mark) {
            setSelectedTab(6);
        } else if (id == R.id.layout_color_id_container) {
            setupPatternTabIndex(0);
        } else if (id == R.id.layout_text_id_container) {
            setupCollageTabIndex(0);
        } else if (id == R.id.margin_text_id_container) {
            setupCollageTabIndex(2);
        } else if (id == R.id.pattern_text_id_container) {
            setupPatternTabIndex(1);
        } else if (id == R.id.ratio_text_id_container) {
            setupCollageTabIndex(1);
        }
    }

    public void onClickMarginLinear(View v) {
        int id = v.getId();
        if (id == R.id.reset_margin_icon) {
            ColorStateList deActiveColor = ColorStateList.valueOf(getResources().getColor(R.color.black23));

            // Each setValue that changes a value notifies dragListener. That listener applies 0 to
            // the collage and tints the slider active, so the tint calls after it turn all three
            // sliders grey again.
            sizeSlider.setValue(0f);
            spacingSlider.setValue(0f);
            cornerSlider.setValue(0f);
            sizeSlider.setTrackActiveTintList(deActiveColor);
            spacingSlider.setTrackActiveTintList(deActiveColor);
            cornerSlider.setTrackActiveTintList(deActiveColor);
            sizeSlider.setThumbTintList(deActiveColor);
            spacingSlider.setThumbTintList(deActiveColor);
            cornerSlider.setThumbTintList(deActiveColor);
        }
    }

    @Override
    public void onClickRatio(int ratioResId) {
        switch (ratioResId) {
            case R.drawable.ratio_a_4:
                this.mulX = 1f;
                this.mulY = 1.41f;
                this.collageView.updateShapeListForRatio(width, height);
                break;
            case R.drawable.ratio_4_5:
                this.mulX = 4f;
                this.mulY = 5f;
                this.collageView.updateShapeListForRatio(width, height);
                break;
            case R.drawable.ratio_3_4:
                this.mulX = 3f;
                this.mulY = 4f;
                this.collageView.updateShapeListForRatio(width, height);
                break;
            case R.drawable.ratio_2_3:
                this.mulX = 2f;
                this.mulY = 3f;
                this.collageView.updateShapeListForRatio(width, height);
                break;
            case R.drawable.ratio_1_1:
                this.mulX = 1f;
                this.mulY = 1f;
                this.collageView.updateShapeListForRatio(width, height);
                break;
            case R.drawable.ratio_wall:
                this.mulX = 9f;
                this.mulY = 16f;
                this.collageView.updateShapeListForRatio(width, height);
                break;
            case R.drawable.ratio_9_16:
                this.mulX = 9f;
                this.mulY = 16;
                this.collageView.updateShapeListForRatio(width, height);
                break;
            case R.drawable.ratio_3_2:
                this.mulX = 3f;
                this.mulY = 2f;
                this.collageView.updateShapeListForRatio(width, height);
                break;
            case R.drawable.ratio_4_3:
                this.mulX = 4f;
                this.mulY = 3f;
                this.collageView.updateShapeListForRatio(width, height);
                break;
            case R.drawable.ratio_16_9:
                this.mulX = 16f;
                this.mulY = 9f;
                this.collageView.updateShapeListForRatio(width, height);
                break;
            case R.drawable.ratio_5_4:
                this.mulX = 5f;
                this.mulY = 4f;
                this.collageView.updateShapeListForRatio(width, height);
                break;
            case R.drawable.ratio_cover:
                this.mulX = 2.62f;
                this.mulY = 1f;
                this.collageView.updateShapeListForRatio(width, height);
                break;
        }
    }

    private void initStickersRecyclerView() {
        for (int i = 0; i < Utility.stickerTabIconList.length; i++) {
            // Creates the per-tab sticker lists before the pager adapter is set, because
            // instantiateItem returns these same views.
            rcvPacks[i] = new RecyclerView(this, null, R.style.VerticalRecyclerView);
        }
        ViewPager emojiExpandedPager = findViewById(R.id.pager_emoji_expanded);
        TabLayout emojiExpandedTabLayout = findViewById(R.id.tab_emoji_expanded);
        ImageView closeBtn = findViewById(R.id.close_btn_stickers);
        closeBtn.setOnClickListener(v -> {
            setSelectedTab(6);
        });
        emojiExpandedTabLayout.setupWithViewPager(emojiExpandedPager);
        emojiExpandedPager.setAdapter(new PagerAdapter() {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Adds the prebuilt list for the requested page to the container. A position
                // outside the array returns the last list without adding it.
                for (int i = 0; i < rcvPacks.length; i++) {
                    if (position == i) {
                        container.addView(rcvPacks[i], 0);
                        return rcvPacks[i];
                    }
                }
                return rcvPacks[rcvPacks.length - 1];
            }

            @Override
            public int getCount() {
                return rcvPacks.length;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Titles are empty because each tab shows a custom icon view, set below.
                return "";
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        for (int i = 0; i < Utility.stickerTabIconList.length; i++) {
            View v = getLayoutInflater().inflate(R.layout.customtab, null);
            View tabImageView = v.findViewById(R.id.icon);
            tabImageView.setBackgroundResource(Utility.stickerTabIconList[i]);
            v.findViewById(R.id.delimiter).setVisibility(View.GONE);
            v.findViewById(R.id.title).setVisibility(View.GONE);
            // getTabAt(i) relies on the tabs that setupWithViewPager created from the adapter's
            // page count, one per sticker tab icon.
            emojiExpandedTabLayout.getTabAt(i).setCustomView(v);
            final GridLayoutManager manager = new GridLayoutManager(this, 2);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rcvPacks[i].setLayoutManager(manager);
            // A sticker tap adds a StickerView for that drawable.
            rcvPacks[i].setAdapter(new StickersAdapter(Utility.stickerResIdList[i], this, new OnStickerSelected() {
                @Override
                public void onStickerSelect(int drawableId) {
                    addStickerView(drawableId);
                }
            }));
        }
    }

    /**
     * On each interstitial load failure the request is repeated with the next slot number. The
     * other callbacks do nothing.
     */
    private void loadInterstitial(int slotNumber) {
        AdsServiceImpl.getInstance().loadInterstitial(this, slotNumber, new LoadingAdCallback() {
            @Override
            public void onFailToLoadInterstitial() {
                loadInterstitial(slotNumber + 1);
            }

            @Override
            public void onNativeFailToLoad() {

            }

            @Override
            public void onNativeLoadSuccess() {

            }

            @Override
            public void onNativeOpenLoad() {

            }

            @Override
            public void onBannerLoadSuccess() {

            }

            @Override
            public void onBannerFailToLoad() {

            }

            @Override
            public void onFailToLoadRewarded() {

            }

            @Override
            public void onInterstitialLoad() {

            }

            @Override
            public void onInterstitialDismiss() {

            }

            @Override
            public void onInterstitialShow() {

            }
        });
    }

    private void hideColorContainer() {
    }

    private void hideStickerContainer() {
    }

    /**
     * Shows a modal progress dialog, renders and writes the collage on a worker thread, then plays
     * a timed progress animation before opening the share screen. resultPath carries the saved
     * file's path, or null, from doInBackground to onPostExecute.
     */
    private class SaveImageTask extends AsyncTask<Object, Integer, Object> {
        String resultPath = null;

        @Override
        public void onPreExecute() {
            savedialog = new Dialog(CollageActivity.this);
            savedialog.setContentView(R.layout.dialog_save);
            savedialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            savedialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The dialog cannot be cancelled by the user; it closes when the countdown ends or the
            // cancel icon is tapped.
            savedialog.setCanceledOnTouchOutside(false);
            savedialog.setCancelable(false);
            pbar = savedialog.findViewById(R.id.pbar);
            downloading = savedialog.findViewById(R.id.downloading);
            saveStatusText = savedialog.findViewById(R.id.textview2);
            CollageActivity.this.cancel = savedialog.findViewById(R.id.cancel);
            saveStatusText.setText(R.string.saving_image);
            pbar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.collage_page_selected_color), PorterDuff.Mode.SRC_IN);
            savedialog.show();
        }

        @Override
        public Object doInBackground(Object... params) {
            // Both arguments are the screen width. saveBitmap multiplies them by xscale and yscale
            // to get the output shape.
            resultPath = collageView.saveBitmap(width, width);
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The countdown lasts 2 s with a tick every 500 ms. Each tick adds 25 to saveProgress
            // for the label and bar, and onFinish sets 100% whatever the ticks reached.
            CountDownTimer timer = new CountDownTimer(2000L, 500L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    saveProgress = saveProgress + 25;
                    downloading.setText(saveProgress + "%");
                    pbar.setProgress(saveProgress);
                    Log.v(":::count", "" + saveProgress);
                }

                @Override
                public void onFinish() {
                    downloading.setText("100%");
                    saveStatusText.setText(getResources().getText(R.string.image_saved));
                    pbar.setProgress(100);
                    if (savedialog.isShowing()) {
                        try {
                            savedialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                    // A null path means the write failed: the dialog closes and the activity stays
                    // open.
                    if (resultPath != null) {
                        // The file path is turned into a content Uri through FileProvider.
                        // ShareActivity receives it, and the analytic tag, through static fields
                        // before it starts.
                        String path = resultPath.replaceAll("file://", "");
                        File file = new File(path);
                        Uri uri = FileProvider.getUriForFile(CollageActivity.this, GalleryFragment.AUTHORITY, file);
                        ShareActivity.shareType = new ShareType<>(uri);
                        ShareActivity.analyticTag = analyticTag;
                        Intent intent = new Intent(CollageActivity.this, ShareActivity.class);
                        startActivity(intent);
                        // The interstitial is shown after the share activity is started, and this
                        // activity then finishes.
                        showInterstitialAd();
                        finish();
                    }
                }
            }.start();
            // The cancel icon stops the countdown and opens the share screen from the interstitial
            // callback.
            CollageActivity.this.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    timer.cancel();
                    if (savedialog.isShowing()) {
                        savedialog.dismiss();
                    }
                    if (resultPath != null) {
                        String path = resultPath.replaceAll("file://", "");
                        File file = new File(path);
                        Uri uri = FileProvider.getUriForFile(CollageActivity.this, GalleryFragment.AUTHORITY, file);
                        ShareActivity.shareType = new ShareType<>(uri);
                        ShareActivity.analyticTag = analyticTag;
                        Intent intent = new Intent(CollageActivity.this, ShareActivity.class);
                        // The ad callback reloads an interstitial from slot 0 and only then starts
                        // the share screen and finishes.
                        AdsServiceImpl.getInstance().openInterstitial(CollageActivity.this, new RewardedCallback() {
                            @Override
                            public void onRewarded(boolean rewarded) {
                                loadInterstitial(0);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                }
            });
            // Media scanning starts as soon as the file exists, independently of the countdown, so
            // the gallery picks up the new picture.
            if (resultPath != null) {
                new MyMediaScannerConnectionClient(getApplicationContext(), new File(resultPath), null);
            }
        }
    }

    /**
     * Connects to the media scanner as soon as it is built, scans the one file once connected, and
     * disconnects when the scan completes. mMimetype stays null, and scanFile with a null MIME
     * type infers it from the file extension.
     */
    private final class MyMediaScannerConnectionClient implements MediaScannerConnection.MediaScannerConnectionClient {
        private String mMimetype;
        private final String mFilename;
        private final MediaScannerConnection mConn;

        MyMediaScannerConnectionClient(Context context, File file, String mimetype) {
            this.mFilename = file.getAbsolutePath();
            this.mConn = new MediaScannerConnection(context, this);
            this.mConn.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            mConn.scanFile(mFilename, mMimetype);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            mConn.disconnect();
        }
    }

    /**
     * Decodes the selected photos off the UI thread and then builds the collage UI. arraySize ends
     * as the number of usable bitmaps, and onPostExecute treats 0 as failure.
     */
    class BitmapWorkerTask extends AsyncTask<Bundle, Void, Void> {
        ProgressDialog progressDialog;
        int arraySize;
        Bundle data;
        Bundle savedInstanceState;

        @Override
        public void onPreExecute() {
            this.progressDialog = new ProgressDialog(CollageActivity.this);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setMessage(CollageActivity.this.getString(R.string.loading_images));
            this.progressDialog.show();
        }

        public Bitmap rotateImage(Bitmap bitmap, float degree) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);

            // Rotates about the origin. createBitmap with the matrix returns a new bitmap sized to
            // the rotated bounds, so a 90 or 270 degree turn swaps width and height.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        }

        @Override
        public Void doInBackground(Bundle... params) {
            data = params[0];
            savedInstanceState = params[1];
            // Reads the mode flags, analytics suffix and starting layout index from the intent
            // extras.
            isScrapBook = data.getBoolean("is_scrap_book", false);
            isEditPhoto = data.getBoolean("is_shape", false);
            analyticTag = data.getString("analyticTag", "");
            currentIndex = data.getInt("currentIndex", 0);
            collageAdapter.setSelectedPosition(currentIndex);
            long[] selectedPhotoIdList = data.getLongArray("photo_id_list");
            int[] selectedPhotoOrientationList = data.getIntArray("photo_orientation_list");
            arraySize = 0;

            if (selectedPhotoIdList != null) {
                arraySize = selectedPhotoIdList.length;
                CollageActivity.this.bitmapList = new Bitmap[arraySize];
                Bitmap bitmap = null;
                // The decode budget is computed for at least three images. For example, two photos
                // are sized as if there were three.
                int bitMapSize = (arraySize >= 3) ? arraySize : 3;

                int maxSize = Utility.maxSizeForDimension(CollageActivity.this, bitMapSize, UPPER_SIZE_FOR_LOAD);
                int incorrectBitmapCount = 0;
                for (int i = 0; i < arraySize; i++) {
                    // The orientation array is indexed like the id array, so both extras must have
                    // the same length.
                    bitmap = Utility.getScaledBitmapFromId(CollageActivity.this, selectedPhotoIdList[i], selectedPhotoOrientationList[i], maxSize, isScrapBook);
                    if (bitmap != null) {

                        CollageActivity.this.bitmapList[i] = bitmap;
                    } else {
                        incorrectBitmapCount++;
                    }
                }
                // Failed decodes leave null holes, which are removed while keeping the order. For
                // example, with 4 ids where the second fails, tempList holds photos 0, 2 and 3 and
                // arraySize becomes 3.
                if (incorrectBitmapCount > 0) {
                    Bitmap[] tempList = new Bitmap[arraySize - incorrectBitmapCount];
                    int inserted = 0;
                    for (int i = 0; i < arraySize; i++) {
                        if (CollageActivity.this.bitmapList[i] != null) {
                            tempList[inserted] = CollageActivity.this.bitmapList[i];
                            inserted++;
                        }
                    }
                    arraySize = arraySize - incorrectBitmapCount;
                    CollageActivity.this.bitmapList = tempList;
                }
            } else {
                String selectedImagePath = data.getString("selected_image_path");
                ExifInterface exif = null;
                try {
                    // If the EXIF data cannot be read, orientation stays undefined and the photo
                    // is not rotated.
                    exif = new ExifInterface(selectedImagePath);
                } catch (IOException e) {
                }
                int orientation = ExifInterface.ORIENTATION_UNDEFINED;
                if (exif != null) {
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                }
                // With no path, arraySize stays 0, and onPostExecute shows an error and finishes.
                if (selectedImagePath != null) {
                    this.arraySize = 1;
                    CollageActivity.this.bitmapList = new Bitmap[1];
                    int bitmapSize = (arraySize < 3) ? 3 : arraySize;
                    int maxSize = Utility.maxSizeForDimension(CollageActivity.this, bitmapSize, UPPER_SIZE_FOR_LOAD);
                    CollageActivity.this.bitmapList[0] = Utility.decodeFile(selectedImagePath, maxSize, isScrapBook);

                    // Only the three rotation tags are handled; mirrored EXIF orientations leave
                    // the bitmap as decoded.
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            CollageActivity.this.bitmapList[0] = rotateImage(CollageActivity.this.bitmapList[0], 90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            CollageActivity.this.bitmapList[0] = rotateImage(CollageActivity.this.bitmapList[0], 180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            CollageActivity.this.bitmapList[0] = rotateImage(CollageActivity.this.bitmapList[0], 270);
                            break;
                    }
                }
            }

            // One default Parameter per loaded bitmap, index-aligned with bitmapList, so filters
            // and swaps can move both together.
            parameterList = new Parameter[arraySize];
            for (int i = 0; i < parameterList.length; i++) {
                parameterList[i] = new Parameter();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
            // No usable photo: a centred toast is shown and the activity closes.
            if (this.arraySize <= 0) {

                Toast toast = Toast.makeText(CollageActivity.this, R.string.couldn_t_load_images, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, toast.getXOffset() / 3, toast.getYOffset() / 3);
                toast.show();

                CollageActivity.this.finish();
            } else {
                // This is a reference comparison. When fewer photos loaded than were selected, the
                // icon set from onCreate is replaced with the one for the real count, for example
                // icons for 3 when 4 were picked and one failed.
                if (Collage.collageIconArray[bitmapList.length - 1] != collageAdapter.iconList) {
                    CollageActivity.this.collageAdapter.setData(Collage.collageIconArray[bitmapList.length - 1]);
                    CollageActivity.this.collageAdapter.notifyDataSetChanged();
                    Log.e(TAG, "change collage icons");
                }

                if (isScrapBook) {
                    // The scrapbook handle bitmaps and the shadow nine-patch must be ready before
                    // CollageView is built, because createShapeList passes them into every Shape.
                    CollageActivity.this.btmDelete = BitmapFactory.decodeResource(getResources(), R.drawable.scrapbook_remove);
                    CollageActivity.this.btmScale = BitmapFactory.decodeResource(getResources(), R.drawable.scrapbook_scale);
                }
                if (isScrapBook) {
                    npd = (NinePatchDrawable) ContextCompat.getDrawable(CollageActivity.this, R.drawable.shadow_7);
                    Log.e(TAG, "ndp width " + npd.getMinimumHeight());
                }
                if (collageAdapter != null) {
                    collageAdapter.setSelectedPosition(currentIndex);
                }
                // Built only now because its constructor reads bitmapList. It is inserted at index
                // 0 so the toolbars added later stay above it.
                collageView = new CollageView(CollageActivity.this, width, height, currentIndex);
                mainLayout = findViewById(R.id.collage_main_layout);
                mainLayout.addView(collageView, 0);
                viewFlipper.bringToFront();
                // The slide animations exist from here on; setSelectedTab uses them for every flip
                // after this point.
                slideLeftIn = AnimationUtils.loadAnimation(CollageActivity.this, R.anim.slide_in_left);
                slideLeftOut = AnimationUtils.loadAnimation(CollageActivity.this, R.anim.slide_out_left);
                slideRightIn = AnimationUtils.loadAnimation(CollageActivity.this, R.anim.slide_in_right);
                slideRightOut = AnimationUtils.loadAnimation(CollageActivity.this, R.anim.slide_out_right);

                // Runs after collageView exists, because the reuse branch of addEffectFragment
                // reads collageView.shapeIndex.
                addEffectFragment();

                // Single-photo and scrapbook adjustments hide controls and need the collage view
                // and sliders, so they run after the view is added.
                if (arraySize == 1) setVisibilityForSingleImage();
                if (CollageActivity.this.isScrapBook) {
                    CollageActivity.this.setVisibilityForScrapbook();
                }
                viewFlipper = findViewById(R.id.collage_view_flipper);
                layoutViewFlipper = findViewById(R.id.layout_view_flipper);
                viewFlipper.bringToFront();
                CollageActivity.this.clearViewFlipper();
                findViewById(R.id.collage_footer).bringToFront();
                findViewById(R.id.collage_header).bringToFront();
                // The context menu, swap prompt and filter prompt are raised above the collage;
                // the prompts stay invisible until swap mode or adjust mode shows them.
                CollageActivity.this.contextFooter = CollageActivity.this.findViewById(R.id.collage_context_menu);
                CollageActivity.this.contextFooter.bringToFront();
                CollageActivity.this.selectSwapTextView = CollageActivity.this.findViewById(R.id.select_image_swap);
                CollageActivity.this.selectSwapTextView.bringToFront();
                CollageActivity.this.selectSwapTextView.setVisibility(View.INVISIBLE);

                CollageActivity.this.selectFilterTextView = CollageActivity.this.findViewById(R.id.select_image_filter);
                CollageActivity.this.selectFilterTextView.bringToFront();
                CollageActivity.this.selectFilterTextView.setVisibility(View.INVISIBLE);

                viewFlipper.bringToFront();
            }
        }
    }

    /**
     * Draws and edits the collage. shapeLayoutList holds one ShapeLayout per layout variant, each
     * with one Shape per photo. currentCollageIndex picks the variant shown and shapeIndex the
     * selected photo, or -1 for none. sizeMatrix shrinks the whole collage about its centre; a
     * pattern or blurred background, texts and a frame are drawn around the shapes.
     */
    class CollageView extends View {
        public RotationGestureDetector.OnRotationGestureListener rotateListener;
        /**
         * State for the size pulse run by animator. Counts are in animation frames, durations in
         * milliseconds.
         */
        public int animEpsilon = 20;
        public boolean animate = false;
        public int animSizeSeekbarProgress = 0;
        public int animationCount = 0;
        public int animationDurationLimit = 50;
        public int animationLimit = 31;
        public Bitmap blurBitmap;
        boolean isInCircle = false;
        boolean isOnCross = false;
        public BlurBuilderNormal blurBuilderNormal;
        /**
         * Blur radius used when the single-photo setup switches the background to a blur.
         */
        public int blurRadius = 14;
        float[] values = new float[9];
        public float cornerRadius = 0;
        /**
         * Overwritten by the constructor with the index passed from the activity.
         */
        public int currentCollageIndex = 4;
        int frameDuration = 10;
        public Bitmap frameBitmap;
        public RectF frameRect;
        public Matrix identityMatrix = new Matrix();
        public float[] pts;
        public int[] maskResIdList = {R.drawable.mask_butterfly,R.drawable.mask_cloud, R.drawable.mask_clover, R.drawable.mask_leaf, R.drawable.mask_left_foot,R.drawable.mask_diamond,R.drawable.mask_santa,R.drawable.mask_snowman, R.drawable.mask_paw, R.drawable.mask_egg,R.drawable.mask_twitter,R.drawable.mask_circle,R.drawable.mask_hexagon,R.drawable.mask_heart};
        public int offsetX;
        public int offsetY;
        public float paddingDistance = 0.0f;
        public Paint paint = new Paint();
        public Paint patternPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public int previousIndex;
        /**
         * Index of the selected shape in the current layout; -1 means none, and most editing
         * actions return early when it is negative.
         */
        public int shapeIndex = -1;
        public List<ShapeLayout> shapeLayoutList = new ArrayList<>();
        public Matrix sizeMatrix = new Matrix();
        public float sizeScale = 1.0f;
        /**
         * For each layout variant, the smallest Shape.smallestDistance over its shapes.
         * setPathPadding scales padding by this value, so the same slider value gives a
         * proportional gap in every layout.
         */
        public ArrayList<Float> smallestDistanceList = new ArrayList<>();
        long startTime = System.nanoTime();
        Matrix sizeMatrixSaved;
        float xscale = 1;
        float yscale = 1;

        float mLastTouchX;
        float mLastTouchY;
        Shape scaleShape;
        private final GestureDetectorCompat mTouchDetector;
        float[] matrixValues;
        private int mActivePointerId = 1;
        private final ScaleGestureDetector mScaleDetector;
        int screenWidth;
        int screenHeight;
        PointF zoomStart = new PointF();
        Matrix startMatrix = new Matrix();
        private float startAngle = 0.0f;
        float MIN_ZOOM = 0.1f;
        boolean orthogonal = false;

        /**
         * Each run advances animationCount by the number of 50 ms frames elapsed since the
         * previous run, with at least 1, and applies animSize of that count as the collage size.
         * At animationLimit it stops and restores the saved sizeMatrix. Only the first shape's
         * region is invalidated. For example, 120 ms between runs adds 2 frames.
         */
        private final Runnable animator = new Runnable() {
            @Override
            public void run() {

                int frame = (int) (((System.nanoTime() - CollageView.this.startTime) / 1000000.0f) / CollageView.this.animationDurationLimit);
                if (frame <= 0) frame = 1;
                if (animationCount == 0) {
                    ++CollageActivity.this.collageView.animationCount;
                } else {
                    CollageActivity.this.collageView.animationCount += frame;
                }
                setCollageSize(sizeMatrix, animSize(animationCount));

                boolean animNotFinished = (animationCount < animationLimit);
                if (!animNotFinished) {
                    animate = false;
                }
                if (animNotFinished) {
                    postDelayed(this, frameDuration);
                } else {
                    sizeMatrix.set(sizeMatrixSaved);
                }
                shapeLayoutList.get(currentCollageIndex).shapeArr[0].regionRect.roundOut(rectAnim);
                invalidate(rectAnim);
                startTime = System.nanoTime();
            }
        };
        /**
         * With a limit of 31 this is 16: animSize rises up to this frame and falls after it.
         */
        int animHalfTime = animationLimit / 2 + 1;
        Rect rectAnim = new Rect();
        Matrix textMatrix = new Matrix();
        RectF blurRectDst = new RectF();
        RectF drawingAreaRect = new RectF();
        RectF above = new RectF();
        RectF left = new RectF();
        RectF right = new RectF();
        RectF bottom = new RectF();

        boolean move = false;
        Paint paintGray = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Tolerance in degrees for snapping a rotation to a right angle.
         */
        final float epsilon;

        /**
         * bitmapList must be filled before construction. calculateOffset runs before
         * createShapeList because every Shape is created with offsetX and offsetY.
         */
        public CollageView(Context context, int width, int height, int currentCollageIndex) {
            super(context);
            this.epsilon = 4;
            this.matrixValues = new float[9];
            this.currentCollageIndex = currentCollageIndex;
            // Receives two-finger rotation, which onTouchEvent feeds only in scrapbook mode. If
            // the shape already sits at a right angle and the gesture has moved less than epsilon,
            // the update is dropped so the shape stays put. Otherwise an angle landing within
            // epsilon of a right angle is adjusted to hit it exactly. For example, snap 87,
            // finalAngle 0, angle 4 gives 91, within 1 of 90, so angle becomes 3 and the shape
            // turns by -3.
            rotateListener = new RotationGestureDetector.OnRotationGestureListener() {
                @Override
                public void OnRotation(RotationGestureDetector rotationDetector) {
                    if (shapeIndex >= 0) {
                        float angle = rotationDetector.getAngle();

                        scaleShape = shapeLayoutList.get(CollageView.this.currentCollageIndex).shapeArr[shapeIndex];

                        // Snap the rotation to right angles
                        float angleSnapPoint = getMatrixRotation(scaleShape.bitmapMatrix);
                        if ((angleSnapPoint == 0.0f || angleSnapPoint == 90 || angleSnapPoint == 180 || angleSnapPoint == -180 || angleSnapPoint == -90) && Math.abs(finalAngle - angle) < epsilon) {
                            orthogonal = true;
                            return;
                        } else {
                            if (Math.abs(angleSnapPoint - finalAngle + angle) < epsilon) {
                                angle = finalAngle - angleSnapPoint;
                                orthogonal = true;
                            } else if (Math.abs(90 - (angleSnapPoint - finalAngle + angle)) < epsilon) {
                                angle = finalAngle + 90 - angleSnapPoint;
                                orthogonal = true;
                            } else if (Math.abs(180 - (angleSnapPoint - finalAngle + angle)) < epsilon) {
                                angle = finalAngle + 180 - angleSnapPoint;
                                orthogonal = true;

                            } else if (Math.abs(-180 - (angleSnapPoint - finalAngle + angle)) < epsilon) {
                                angle = finalAngle - 180 - angleSnapPoint;
                                orthogonal = true;

                            } else if (Math.abs(-90 - (angleSnapPoint - finalAngle + angle)) < epsilon) {
                                angle = finalAngle - 90 - angleSnapPoint;
                                orthogonal = true;
                            } else {
                                orthogonal = false;
                            }
                        }
                        // Only the change since the previous event is applied; finalAngle keeps
                        // the running total and is reset to 0 when a pointer lifts.
                        scaleShape.bitmapMatrixRotate(finalAngle - angle);
                        finalAngle = angle;
                        invalidate();
                        requestLayout();
                    }
                }

            };
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setColor(getResources().getColor(R.color.collage_page_selected_color));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(10);
            this.screenWidth = width;
            this.screenHeight = height;

            circlePaint = new Paint();
            circlePaint.setColor(Color.RED);

            this.identityMatrix.reset();

            // The four half-screen quadrants of the display.
            topLeft = new RectF(0, 0, screenWidth * 0.5f, screenHeight * 0.5f);
            topRight = new RectF(screenWidth * 0.5f, screenHeight * 0.0f, screenWidth, screenHeight * 0.5f);
            bottomLeft = new RectF(0, screenHeight * 0.5f, screenWidth * 0.5f, screenHeight);
            bottomRight = new RectF(screenWidth * 0.5f, screenHeight * 0.5f, screenWidth, screenHeight);

            Path p1 = new Path();
            Path p2 = new Path();
            Path p3 = new Path();
            Path p4 = new Path();

            p1.addRect(topLeft, Path.Direction.CCW);
            p2.addRect(topRight, Path.Direction.CCW);
            p3.addRect(bottomLeft, Path.Direction.CCW);
            p4.addRect(bottomRight, Path.Direction.CCW);

            mTouchDetector = new GestureDetectorCompat(context, new MyGestureListener());
            /* Create Scale detector used to detect scale gestures */
            this.mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
            // The rotation detector is kept on the activity; onTouchEvent feeds it in scrapbook
            // mode.
            mRotationDetector = new RotationGestureDetector(rotateListener);
            this.calculateOffset();
            this.patternPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.patternPaint.setColor(Color.WHITE);
            this.createShapeList(CollageActivity.this.bitmapList.length, width, height);

            int gray = ContextCompat.getColor(context, R.color.collage_background);
            paintGray.setColor(gray);
        }

        /**
         * Centres the drawing area, which is xscale screen widths wide and yscale screen widths
         * tall. For example, on a 1080 by 1920 screen at 1:1 the offsets are 0 and (1920 - 1080) /
         * 2 = 420.
         */
        private void calculateOffset() {
            PointF point = getRatio();
            this.offsetX = (int) ((CollageActivity.this.width - point.x * CollageActivity.this.width) / 2.0f);
            this.offsetY = (int) ((CollageActivity.this.height - point.y * CollageActivity.this.width) / 2.0f);
        }

        /**
         * When the photo has been filtered, the shape shows a different bitmap from bitmapList.
         * Both are then cropped: the source quietly, the shape bitmap pushed into every layout.
         * The parameter gets a new id from Parameter.uniqueId.
         */
        public void setCropBitmap(int startX, int startY, int endX, int endY) {
            if (this.shapeIndex >= 0) {
                Bitmap crop = CollageActivity.this.bitmapList[this.shapeIndex];
                boolean isShapeBitmap = (crop != this.shapeLayoutList.get(0).shapeArr[this.shapeIndex].getBitmap());
                if (isShapeBitmap) {
                    doCrop(startX, startY, endX, endY, crop, false, false);
                    doCrop(startX, startY, endX, endY, this.shapeLayoutList.get(0).shapeArr[this.shapeIndex].getBitmap(), true, true);
                } else {
                    doCrop(startX, startY, endX, endY, crop, false, true);
                }
                if (isShapeBitmap && CollageActivity.this.parameterList != null) {
                    if (CollageActivity.this.parameterList[this.shapeIndex] != null) {
                        CollageActivity.this.parameterList[this.shapeIndex].setId(Parameter.uniqueId.getAndIncrement());
                    }
                }
                this.invalidate();
            }
        }

        /**
         * End coordinates are clamped to the bitmap size, and a non-positive width or height
         * leaves everything unchanged. createBitmap can return the source when the region covers
         * it all, so the old bitmap is recycled only when a new one was made.
         */
        public void doCrop(int startX, int startY, int endX, int endY, Bitmap crop, boolean isShapeBitmap, boolean isRegionCrop) {

            int width = crop.getWidth();
            int height = crop.getHeight();

            if (endX > width) {
                endX = width;
            }

            if (endY > height) {
                endY = height;
            }
            int newWidth = endX - startX;
            if (newWidth > 0) {
                int newHeight = endY - startY;
                if (newHeight > 0) {
                    Bitmap cropped = Bitmap.createBitmap(crop, startX, startY, newWidth, newHeight);

                    if (crop != cropped) {
                        crop.recycle();
                    }
                    if (!isShapeBitmap) {
                        CollageActivity.this.bitmapList[this.shapeIndex] = cropped;
                    }
                    // A region crop replaces this slot's bitmap in every layout variant; scrapbook
                    // shapes also rebuild their dashed outline paths.
                    if (isRegionCrop) {
                        for (int i = 0; i < shapeLayoutList.size(); i++) {
                            shapeLayoutList.get(i).shapeArr[this.shapeIndex].setBitmap(cropped, false);

                            if (CollageActivity.this.isScrapBook) {
                                shapeLayoutList.get(i).shapeArr[this.shapeIndex].resetDashPaths();
                            }
                        }
                    }
                }
            }
        }

        /**
         * Renders the collage off screen at save resolution and writes it as a JPEG. The caller
         * passes the screen width for both arguments, so the drawing area is xscale by yscale
         * screen widths. Returns the file's path, or null when it cannot be written.
         */
        public String saveBitmap(final int surfaceViewSize, final int surfaceViewSize2) {
            LogServiceImpl.logToYandex("saved_photo-collage" + CollageActivity.this.analyticTag);
            int newBtmWidth = (int) (collageView.xscale * surfaceViewSize);
            int newBtmHeight = (int) (collageView.yscale * surfaceViewSize);

            // parameterX scales the longest side of the drawing area up to the save size from
            // Utility.maxSizeForSave, capped at 2048. For example, a 1:1 collage on a 1080 px wide
            // screen with a 2048 save size gives parameterX ≈ 1.896 and a 2048 by 2048 bitmap.
            float biggestSide = Utility.maxSizeForSave(CollageActivity.this, 2048.0f);
            float parameterX = biggestSide / Math.max(newBtmWidth, newBtmHeight);
            // Unscaled drawing size; the canvas matrix scales it up to the bitmap size
            float drawWidth = newBtmWidth;
            float drawHeight = newBtmHeight;
            int scaledWidth = (int) (drawWidth * parameterX);
            int scaledHeight = (int) (drawHeight * parameterX);

            // If scaling leaves a side at zero or below, that side keeps its unscaled size.
            if (scaledWidth <= 0) {
                Log.e(TAG, "newBtmWidth");
            } else {
                newBtmWidth = scaledWidth;
            }
            if (scaledHeight <= 0) {
                Log.e(TAG, "newBtmHeight");
            } else {
                newBtmHeight = scaledHeight;
            }
            final Bitmap btm = Bitmap.createBitmap(newBtmWidth, newBtmHeight, Bitmap.Config.ARGB_8888);

            final Canvas canvas = new Canvas(btm);

            final ShapeLayout shapeLayout = shapeLayoutList.get(currentCollageIndex);

            final Matrix matrix = new Matrix();
            matrix.reset();
            matrix.preScale(parameterX, parameterX);
            canvas.setMatrix(matrix);
            // The background is drawn in unscaled drawing coordinates, under only the parameterX
            // scale, before the size and offset transforms are added.
            if (backgroundMode == 0) {
                canvas.drawRect(0, 0, drawWidth, drawHeight, patternPaint);
            }
            if (blurBitmap != null && !blurBitmap.isRecycled() && backgroundMode == 1) {
                RectF rect = new RectF(0, 0, drawWidth, drawHeight);
                canvas.drawBitmap(this.blurBitmap, blurRectSrc, rect, paint);
            }
            // The collage is then shrunk by sizeScale about the output bitmap's centre, and moved
            // by the view offsets so shape coordinates measured on screen land at the bitmap
            // origin.
            matrix.postScale(sizeScale, sizeScale, (float) newBtmWidth / 2, (float) newBtmHeight / 2);
            matrix.preTranslate(-offsetX, -offsetY);
            canvas.setMatrix(matrix);
            // The layer bounds are divided by sizeScale so the shrunken canvas is still fully
            // covered.
            final int saveCount = canvas.saveLayer(-surfaceViewSize / sizeScale, -surfaceViewSize2 / sizeScale, (float) offsetX + surfaceViewSize / sizeScale, (float) offsetY + surfaceViewSize2 / sizeScale, null, Canvas.ALL_SAVE_FLAG);

            for (int i = 0; i < shapeLayout.shapeArr.length; i++) {
                // The layout's clear index marks the one shape drawn with the clearing blend.
                boolean drawPorterClear = (i == shapeLayout.getClearIndex());
                Log.e(TAG, "drawPorterClear " + drawPorterClear);
                if (isScrapBook) shapeLayout.shapeArr[i].drawShapeForScrapBook(canvas, newBtmWidth, newBtmHeight, false, false);
                else shapeLayout.shapeArr[i].drawShapeForSave(canvas, newBtmWidth, newBtmHeight, saveCount, drawPorterClear);
            }
            // Texts are placed with their own saved matrix, moved by the view offsets and scaled
            // by parameterX only, not by sizeScale.
            if (textDataList != null)
                for (int j = 0; j < textDataList.size(); j++) {
                    Matrix m = new Matrix();
                    m.set(textDataList.get(j).imageSaveMatrix);
                    m.postTranslate(-offsetX, -offsetY);
                    m.postScale(parameterX, parameterX);
                    canvas.setMatrix(m);
                    canvas.drawText(textDataList.get(j).message, textDataList.get(j).xPos, textDataList.get(j).yPos, textDataList.get(j).textPaint);
                }
            // Stickers are decoded again from their resource ids, moved by the offsets and the
            // padding, scaled up, and mirrored when their saved flag asks for it.
            if (stickerPropertyList != null) {
                Log.wtf("STICKER : ", "INSIDE STICKER");
                for (int j = 0; j < stickerPropertyList.size(); j++){
                    // Deleted stickers stay in stickerPropertyList as inactive entries and are skipped
                    // here.
                    if (stickerPropertyList.get(j).getIsActive()) {
                        Log.wtf("STICKER : ", "INSIDE STICKER FOR LOOP");

                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), stickerPropertyList.get(j).getStickerResId());
                        Matrix m = new Matrix();
                        m.set(stickerPropertyList.get(j).getStickerMatrix());
                        m.postTranslate(-offsetX, -offsetY - padding);
                        m.postScale(parameterX, parameterX);
                        canvas.setMatrix(m);
                        bitmap = StickerView.createReflectedBitmap(bitmap, stickerPropertyList.get(j).isHorizonMirror);
                        canvas.drawBitmap(bitmap, 0, 0, new Paint());
                    }
                }
            }

            canvas.restoreToCount(saveCount);

            // The file goes into the public Pictures directory under the folder-name string
            // resource, named by the current time in milliseconds with a .jpg suffix; missing
            // parent folders are created.
            String baseFolder = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).toString();

            String fullPath = baseFolder + getResources().getString(R.string.foldername) + System.currentTimeMillis() + ".jpg";

            File file = new File(fullPath);
            file.getParentFile().mkdirs();

            // On an IOException the stack trace is printed and null is returned, so nothing is
            // scanned or shared.
            try (FileOutputStream out = new FileOutputStream(fullPath)) {
                // JPEG quality 90. The render bitmap is recycled whether or not the write
                // succeeded.
                btm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
                fullPath = null;
            }
            btm.recycle();

            return fullPath;
        }

        /**
         * Position of resId in maskResIdList, which is also its slot in the maskBitmapArray pool;
         * -1 when it is not a known mask.
         */
        public int getMaskIndex(int resId) {
            for (int i = 0; i < this.maskResIdList.length; i++) {
                if (resId == this.maskResIdList[i]) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Rebuilds every layout variant for arrayLength photos on a square of side w. Each layout
         * gets one Shape per photo; masked slots share pooled alpha masks. After that,
         * non-scrapbook collages with several photos get the default spacing and scale mode 1 for
         * each shape, and any non-scrapbook collage gets the default size.
         */
        private void createShapeList(int arrayLength, int w, int h) {
            this.shapeLayoutList.clear();
            this.smallestDistanceList.clear();
            Collage collage = Collage.createCollage(arrayLength, w, w, isScrapBook);
            int shapeLength = collage.collageLayoutList.get(0).shapeList.size();
            Log.e(TAG, "bitmapList.length " + CollageActivity.this.bitmapList.length);
            for (int i = 0; i < collage.collageLayoutList.size(); i++) {
                CollageLayout collageLayout = collage.collageLayoutList.get(i);
                Shape[] shapeArr = new Shape[shapeLength];
                for (int j = 0; j < arrayLength; j++) {
                    boolean contains = false;
                    int id = 0;
                    // When several mask pairs name the same slot, the last one wins.
                    if (collageLayout.maskPairList != null && !collageLayout.maskPairList.isEmpty()) {
                        for (MaskPair maskpair : collageLayout.maskPairList) {
                            if (j == maskpair.index) {
                                id = maskpair.id;
                                contains = true;
                            }
                        }
                    }

                    if (contains) {
                        Bitmap mask = null;

                        int maskIndex = getMaskIndex(id);

                        if (maskIndex >= 0) {
                            if(maskBitmapArray==null){
                                maskBitmapArray = new Bitmap[maskResIdList.length];
                            }
                            // Each mask is decoded once and shared by all shapes and layouts that
                            // use it.
                            if (maskBitmapArray[maskIndex] == null) {
                                maskBitmapArray[maskIndex] = loadMaskBitmap(id);
                                Log.e(TAG, "load mask bitmap from factory");
                            } else {
                                Log.e(TAG, "load mask bitmap from pool");
                            }
                            mask = maskBitmapArray[maskIndex];
                        }

                        shapeArr[j] = new Shape(collageLayout.shapeList.get(j), CollageActivity.this.bitmapList[j], null, this.offsetX, this.offsetY, mask, CollageActivity.this.isScrapBook, j, false, CollageActivity.this.btmDelete, CollageActivity.this.btmScale, this.screenWidth);
                        if (CollageActivity.this.isScrapBook) shapeArr[j].initScrapBook(CollageActivity.this.npd);
                    } else {
                        shapeArr[j] = new Shape(collageLayout.shapeList.get(j), CollageActivity.this.bitmapList[j], collageLayout.getExceptionIndex(j), this.offsetX, this.offsetY, CollageActivity.this.isScrapBook, j, false, CollageActivity.this.btmDelete, CollageActivity.this.btmScale, this.screenWidth);
                        if (CollageActivity.this.isScrapBook) shapeArr[j].initScrapBook(CollageActivity.this.npd);
                    }
                }


                this.smallestDistanceList.add(this.smallestDistance(shapeArr));
                ShapeLayout shapeCollage = new ShapeLayout(shapeArr);
                shapeCollage.setClearIndex(collageLayout.getClearIndex());
                this.shapeLayoutList.add(shapeCollage);
            }
            if (CollageActivity.this.isScrapBook) {
                return;
            }

            if (arrayLength != 1) {
                for (int k = 0; k < this.shapeLayoutList.size(); ++k) {
                    this.setPathPadding(k, getResources().getInteger(R.integer.default_space_value));
                    for (int i = 0; i < this.shapeLayoutList.get(k).shapeArr.length; i++) {
                        shapeLayoutList.get(k).shapeArr[i].setScaleMatrix(1);
                    }
                }
                this.setCollageSize(this.sizeMatrix, getResources().getInteger(R.integer.default_ssize_value));
            } else if (CollageActivity.this.bitmapList.length == 1) {
                this.setCollageSize(this.sizeMatrix, getResources().getInteger(R.integer.default_ssize_value));
            }

        }

        public int setShapeScaleMatrix(int matrixAction) {
            // Returns -1 with nothing selected; otherwise returns the Shape's result code, which
            // toastMatrixMessage reads.
            if (this.shapeIndex < 0) return -1;
            int code = this.shapeLayoutList.get(currentCollageIndex).shapeArr[this.shapeIndex].setScaleMatrix(matrixAction);
            invalidate();
            return code;
        }

        /**
         * Removes one photo and rebuilds all layouts for the remaining count. The survivors' shape
         * bitmaps are taken from layout 0, so filters applied to them are kept. Scrapbook pieces
         * also keep their placement matrices. Afterwards layout 0 is shown, the icon set is
         * updated, and with one photo left the single-image setup runs.
         */
        public void deleteBitmap(int deletedShapeIndex, int w, int h) {
            Log.e(TAG, "index" + deletedShapeIndex);
            Shape[] shapeArr = this.shapeLayoutList.get(0).shapeArr;
            if (deletedShapeIndex >= 0 && deletedShapeIndex < this.shapeLayoutList.get(0).shapeArr.length) {
                Bitmap shapeBitmaps[] = new Bitmap[this.shapeLayoutList.get(0).shapeArr.length - 1];
                Bitmap bitmaps[] = new Bitmap[shapeBitmaps.length];
                int count = 0, newIndex = 0;
                // Copies every index except the deleted one. For example, deleting index 1 of 4
                // moves old 0, 2 and 3 to new 0, 1 and 2.
                while (count < shapeBitmaps.length + 1) {
                    if (count != deletedShapeIndex) {
                        shapeBitmaps[newIndex] = this.shapeLayoutList.get(0).shapeArr[count].getBitmap();
                        bitmaps[newIndex] = CollageActivity.this.bitmapList[count];
                        newIndex++;
                    }
                    count++;
                }

                // The deleted photo's bitmaps are recycled only after the survivors were copied
                // out, since they are no longer in either new array.
                CollageActivity.this.bitmapList[deletedShapeIndex].recycle();
                this.shapeLayoutList.get(0).shapeArr[deletedShapeIndex].getBitmap().recycle();
                this.shapeLayoutList.clear();
                this.smallestDistanceList.clear();

                Collage collage = Collage.createCollage(shapeBitmaps.length, w, w, isScrapBook);

                int length = collage.collageLayoutList.get(0).shapeList.size();
                CollageActivity.this.bitmapList = bitmaps;
                for (int i = 0; i < collage.collageLayoutList.size(); i++) {
                    CollageLayout collageLayout = collage.collageLayoutList.get(i);
                    Shape[] shapes = new Shape[length];

                    for (int j = 0; j < shapeBitmaps.length; j++) {
                        int resId = 0;
                        boolean contains = false;
                        if (collageLayout.maskPairList != null && !collageLayout.maskPairList.isEmpty()) {
                            for (MaskPair maskpair : collageLayout.maskPairList) {
                                if (j == maskpair.index) {
                                    resId = maskpair.id;
                                    contains = true;
                                }
                            }
                        }

                        if (contains) {
                            Bitmap mask = null;
                            int maskIndex = getMaskIndex(resId);
                            if (maskIndex >= 0) {
                                if(maskBitmapArray==null){
                                    maskBitmapArray = new Bitmap[maskResIdList.length];
                                }
                                if (maskBitmapArray[maskIndex] == null) {
                                    maskBitmapArray[maskIndex] = loadMaskBitmap(resId);
                                    Log.e(TAG, "load mask bitmap from factory");
                                } else {
                                    Log.e(TAG, "load mask bitmap from pool");
                                }
                                mask = maskBitmapArray[maskIndex];
                            }
                            shapes[j] = new Shape(collageLayout.shapeList.get(j), shapeBitmaps[j], null, this.offsetX, this.offsetY, mask, isScrapBook, j, true, btmDelete, btmScale, this.screenWidth);
                            if (isScrapBook) shapes[j].initScrapBook(npd);
                        } else {
                            shapes[j] = new Shape(collageLayout.shapeList.get(j), shapeBitmaps[j], collageLayout.getExceptionIndex(j), this.offsetX, this.offsetY, isScrapBook, j, true, btmDelete, btmScale, this.screenWidth);
                            if (isScrapBook) shapes[j].initScrapBook(npd);
                        }
                    }

                    // Matrices before the deleted slot keep their index, and later ones move down
                    // by one. Deleting 1 of 3 maps old 0 to 0 and old 2 to 1.
                    if (isScrapBook) {
                        for (int k = 0; k < shapeArr.length; k++) {
                            if (k < deletedShapeIndex) {
                                shapes[k].bitmapMatrix.set(shapeArr[k].bitmapMatrix);
                            }
                            if (k > deletedShapeIndex) {
                                shapes[k - 1].bitmapMatrix.set(shapeArr[k].bitmapMatrix);
                            }
                        }
                    }


                    ShapeLayout shapeCollage = new ShapeLayout(shapes);
                    shapeCollage.setClearIndex(collageLayout.getClearIndex());
                    this.shapeLayoutList.add(shapeCollage);
                    this.smallestDistanceList.add(this.smallestDistance(shapes));
                }
                this.currentCollageIndex = 0;
                CollageActivity.this.collageAdapter.selectedPosition = 0;
                CollageActivity.this.collageAdapter.setData(Collage.collageIconArray[shapeBitmaps.length - 1]);
                CollageActivity.this.collageAdapter.notifyDataSetChanged();

                // The rebuilt shapes use the square layout from createCollage, so non-scrapbook
                // collages are reshaped to the current ratio.
                if (!CollageActivity.this.isScrapBook) {
                    this.updateShapeListForRatio(w, h);
                }

                unselectShapes();
                for (int i = 0; i < this.shapeLayoutList.get(0).shapeArr.length; i++) {
                    Log.e(TAG, "i " + i + "is recylced " + this.shapeLayoutList.get(0).shapeArr[i].getBitmap().isRecycled());
                }
                invalidate();

                if (shapeBitmaps.length == 1) {
                    CollageActivity.this.setVisibilityForSingleImage();
                }
                // With one photo left the spacing is removed; the default size is applied only if
                // the collage was still at full scale.
                if (shapeBitmaps.length == 1) {
                    this.setPathPadding(0, 0);
                    if (this.sizeScale == 1) {
                        if (!CollageActivity.this.isScrapBook) {
                            this.setCollageSize(this.sizeMatrix, getResources().getInteger(R.integer.default_ssize_value));
                        }
                    }
                }
            }
        }

        /**
         * Alternative mask loader that takes the alpha channel with extractAlpha and recycles the
         * decoded image.
         */
        public Bitmap loadMaskBitmapx(int id) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), id);
            Bitmap ret = bitmap.extractAlpha();
            bitmap.recycle();
            return ret;
        }

        public Bitmap loadMaskBitmap(int id) {
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), id);
            return convertToAlphaMask(bitmap);
        }

        /**
         * Drawing into an ALPHA_8 bitmap keeps only the alpha of each pixel, which is all a mask
         * needs; the colour source is recycled.
         */
        private Bitmap convertToAlphaMask(Bitmap b) {
            Bitmap a = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ALPHA_8);
            Canvas c = new Canvas(a);
            c.drawBitmap(b, 0.0f, 0.0f, null);
            b.recycle();
            return a;
        }

        public float smallestDistance(Shape[] shapeArr) {
            // Starts from shape 0 and keeps the minimum over all shapes, so the array must not be
            // empty.
            float minDistance = shapeArr[0].smallestDistance();
            for (int i = 0; i < shapeArr.length; i++) {
                float smallestDistance = shapeArr[i].smallestDistance();
                if (smallestDistance < minDistance) {
                    minDistance = smallestDistance;
                }
            }
            return minDistance;
        }

        /**
         * Regenerates every layout at the ratio-scaled size, point.x by point.y screen widths, and
         * moves each existing shape onto its new outline, keeping its bitmap. Spacing, scale mode,
         * corner radius and the blur crop are applied again for the new geometry. For example, 4:5
         * on a 1080 px screen gives 1080 by 1350.
         */
        public void updateShapeListForRatio(int surfaceWidth, int surfaceHeight) {
            int arrayLength = this.shapeLayoutList.get(0).shapeArr.length;
            PointF point = getRatio();
            this.calculateOffset();
            Collage c = Collage.createCollage(arrayLength, (int) (point.x * surfaceWidth), (int) (point.y * surfaceWidth), CollageActivity.this.isScrapBook);
            this.smallestDistanceList.clear();
            for (int i = 0; i < this.shapeLayoutList.size(); i++) {
                CollageLayout collageLayout = c.collageLayoutList.get(i);
                if (arrayLength == 1) {
                    this.shapeLayoutList.get(i).shapeArr[0].changeRatio(collageLayout.shapeList.get(0), null, this.offsetX, this.offsetY, CollageActivity.this.isScrapBook, 0, (int) (point.x * surfaceWidth), (int) (point.y * surfaceWidth));
                } else {
                    for (int j = 0; j < arrayLength; j++) {
                        this.shapeLayoutList.get(i).shapeArr[j].changeRatio(collageLayout.shapeList.get(j), null, this.offsetX, this.offsetY, CollageActivity.this.isScrapBook, j, (int) (point.x * surfaceWidth), (int) (point.y * surfaceWidth));
                    }
                }
                this.smallestDistanceList.add(this.smallestDistance(this.shapeLayoutList.get(i).shapeArr));

                setPathPadding(i, this.paddingDistance);

                if (!CollageActivity.this.isScrapBook) {
                    Shape[] shapeArr = this.shapeLayoutList.get(i).shapeArr;
                    for (Shape shape : shapeArr) {
                        shape.setScaleMatrix(1);
                    }
                }
            }
            this.setCornerRadius(this.cornerRadius);
            if (blurBitmap != null) {
                this.setBlurRect(blurBitmap.getWidth(), blurBitmap.getHeight());
            }
            this.postInvalidate();
        }

        /**
         * Stores the result in xscale and yscale, which onDraw, saveBitmap, setCollageSize and
         * calculateOffset read. Outside scrapbook, a height factor above 1.25 is capped and the
         * width reduced to keep the proportion; scrapbook keeps the full factor, so 9:16 stays at
         * 1.778.
         */
        public PointF getRatio() {

            xscale = 1;
            yscale = 1;
            this.yscale = CollageActivity.this.mulY / CollageActivity.this.mulX;
            if (!CollageActivity.this.isScrapBook) {
                if (this.yscale > RATIO_CONSTANT) {
                    this.xscale = RATIO_CONSTANT / this.yscale;
                    this.yscale = RATIO_CONSTANT;
                }
            }

            return new PointF(xscale, yscale);
        }

        public void updateShapeListForFilterBitmap(Bitmap bitmap) {
            if (this.shapeIndex >= 0) {
                for (int i = 0; i < this.shapeLayoutList.size(); i++) {
                    // The filtered bitmap goes into the selected slot of every layout variant, so
                    // switching layouts keeps the filter.
                    this.shapeLayoutList.get(i).shapeArr[this.shapeIndex].setBitmap(bitmap, true);
                }
            }
        }

        public void updateParamList(Parameter p) {
            if (this.shapeIndex >= 0) {
                // A copy is stored, so later changes to p inside the fragment do not reach
                // parameterList.
                CollageActivity.this.parameterList[this.shapeIndex] = new Parameter(p);
            }
        }

        /**
         * Bitmaps are read from layout 0 and swapped in every layout. bitmapList and parameterList
         * entries are swapped too, so a photo's filter settings move with it.
         */
        public void swapBitmaps(int index1, int index2) {
            Bitmap b1 = this.shapeLayoutList.get(0).shapeArr[index1].getBitmap();
            Bitmap b2 = this.shapeLayoutList.get(0).shapeArr[index2].getBitmap();
            for (int i = 0; i < this.shapeLayoutList.size(); i++) {
                this.shapeLayoutList.get(i).shapeArr[index1].setBitmap(b2, false);
                this.shapeLayoutList.get(i).shapeArr[index2].setBitmap(b1, false);
            }

            Bitmap b = CollageActivity.this.bitmapList[index1];
            CollageActivity.this.bitmapList[index1] = CollageActivity.this.bitmapList[index2];
            CollageActivity.this.bitmapList[index2] = b;

            Parameter p = CollageActivity.this.parameterList[index1];
            CollageActivity.this.parameterList[index1] = CollageActivity.this.parameterList[index2];
            CollageActivity.this.parameterList[index2] = p;

            CollageActivity.this.selectSwapTextView.setVisibility(View.GONE);
            unselectShapes();
        }

        /**
         * An index past the end wraps to 0 and a negative one to the last layout. Corner radius
         * and padding are applied again because their setters touch only one layout.
         */
        public void setCurrentCollageIndex(int n) {
            this.currentCollageIndex = n;
            if (this.currentCollageIndex >= this.shapeLayoutList.size()) {
                this.currentCollageIndex = 0;
            }
            if (this.currentCollageIndex < 0) {

                this.currentCollageIndex = this.shapeLayoutList.size() - 1;
            }
            this.setCornerRadius(this.cornerRadius);
            this.setPathPadding(this.currentCollageIndex, this.paddingDistance);
        }

        public void setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            CornerPathEffect radius = new CornerPathEffect(this.cornerRadius);
            Shape[] shapeArr = this.shapeLayoutList.get(this.currentCollageIndex).shapeArr;
            for (Shape shape : shapeArr) {
                shape.setRadius(radius);
            }
            this.postInvalidate();
        }

        /**
         * Each shape's outline is inset by smallestDistance / 250 × progress. For example, a
         * smallest distance of 500 and progress 20 gives 40. Outside scrapbook each image is then
         * rescaled and clamped so it still fills its smaller shape.
         */
        public void setPathPadding(int collageIndex, float progress) {
            this.paddingDistance = progress;
            for (int j = 0; j < this.shapeLayoutList.get(collageIndex).shapeArr.length; j++) {
                this.shapeLayoutList.get(collageIndex).shapeArr[j].scalePath((this.smallestDistanceList.get(collageIndex) / 250) * progress, this.screenWidth, this.screenWidth);
                if (!CollageActivity.this.isScrapBook) {
                    this.shapeLayoutList.get(collageIndex).shapeArr[j].checkScaleBounds();
                    this.shapeLayoutList.get(collageIndex).shapeArr[j].checkBoundries();
                }
            }
            this.postInvalidate();
        }

        /**
         * Resets m and scales it by 1 - progress/200 about the centre of the drawing area, offset
         * plus half of width × scale factor on each axis. For example, progress 45 gives 0.775.
         */
        public void setCollageSize(Matrix m, int progress) {
            m.reset();
            float scale = calculateSize(progress);
            this.sizeScale = scale;

            m.postScale(scale, scale, (this.offsetX + this.offsetX + CollageActivity.this.width * this.xscale) / 2,
                    (this.offsetY + this.offsetY + CollageActivity.this.width * this.yscale) / 2);
            invalidate();
        }

        public int calculateSizeProgress(float space) {
            // Maps a scale back to progress, clamped to 0 to 100. For example, 0.8 gives 40, and
            // 0.4 gives 120, which is clamped to 100.
            int x = (200 - Math.round(space * 200));
            if (x < 0) {
                x = 0;
            }
            if (x > 100) {
                x = 100;
            }
            return x;

        }

        public void setPatternPaint(int index) {
            if (this.patternPaint == null) {
                this.patternPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                this.patternPaint.setColor(Color.WHITE);
            }
            // -1 removes the pattern and restores a plain white background.
            if (index == -1) {
                this.patternPaint.setShader(null);
                this.patternPaint.setColor(Color.WHITE);
                this.postInvalidate();
                return;
            }

            this.patternBitmap = BitmapFactory.decodeResource(getResources(), index);
            // The pattern is tiled in both directions across the drawing area.
            patternPaint.setShader(new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            this.postInvalidate();
        }

        Bitmap patternBitmap;

        /**
         * Setting a colour removes any pattern shader, so the two background styles replace each
         * other.
         */
        public void setPatternPaintColor(int color) {
            if (this.patternPaint == null) {
                this.patternPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            this.patternPaint.setShader(null);
            this.patternPaint.setColor(color);
            this.postInvalidate();
        }

        /**
         * The previous frame bitmap is recycled first; index 0 means no frame. Other indices pick
         * LibUtility.borderRes, drawn over a square of the screen width.
         */
        public void setFrame(int index) {

            if (this.frameRect == null) {
                this.frameRect = new RectF(0, 0, this.screenWidth, this.screenWidth);
            }
            if (this.frameBitmap != null && !this.frameBitmap.isRecycled()) {
                this.frameBitmap.recycle();
                this.frameBitmap = null;
            }
            if (index == 0) {
                return;
            }
            this.frameBitmap = BitmapFactory.decodeResource(getResources(), LibUtility.borderRes[index]);
            this.postInvalidate();
        }

        /**
         * Saves sizeMatrix so the pulse can restore it, takes the current size slider progress as
         * the base, clears any pending run, and starts the animator after 150 ms.
         */
        public void startAnimator() {
            if (CollageActivity.this.seekbarSize != null) {
                this.animSizeSeekbarProgress = CollageActivity.this.seekbarSize.getProgress();
            } else {
                this.animSizeSeekbarProgress = 0;
            }
            this.sizeMatrixSaved = new Matrix(this.sizeMatrix);
            this.animationCount = 0;
            this.animate = true;
            this.removeCallbacks(animator);
            this.postDelayed(animator, 150);
        }

        /**
         * Triangle over the animation frames, added twice to the base progress. Frame 10 adds 20,
         * frame 20 adds 22 (31 - 20 = 11), and frame 31 adds 0.
         */
        public int animSize(final int frame) {
            final int val;
            if (frame < animHalfTime) {
                val = frame;
            } else {
                val = animationLimit - frame;
            }
            return animSizeSeekbarProgress + Math.round(val * 2);

        }

        Paint circlePaint;
        RectF topLeft;
        RectF topRight;
        RectF bottomLeft;
        RectF bottomRight;
        Paint borderPaint;
        int backgroundMode = 0;// 0 pattern , 1 blur , 2 fullblur
        Rect blurRectSrc = new Rect();
        /**
         * Created with the instance, before the constructor body calls createShapeList, with one
         * slot per entry of maskResIdList.
         */
        Bitmap maskBitmapArray[] = new Bitmap[maskResIdList.length];

        /**
         * Draw order: grey fill, background inside the drawing area, shapes under sizeMatrix,
         * selection border, texts, frame. In scrapbook the area outside the drawing rectangle is
         * then covered with grey. Any exception during drawing is swallowed.
         */
        @Override
        public void onDraw(final Canvas canvas) {
            try {

                final int surfaceViewSize = this.getWidth();
                final int surfaceViewSize2 = this.getHeight();
                canvas.save();
                drawingAreaRect.set(offsetX, offsetY, offsetX + surfaceViewSize * xscale, offsetY + surfaceViewSize * yscale);
                canvas.drawPaint(paintGray);
                if (backgroundMode == 0) {
                    canvas.drawRect(drawingAreaRect, patternPaint);
                }


                if (blurBitmap != null && !blurBitmap.isRecycled() && backgroundMode == 1) {
                    blurRectDst.set(drawingAreaRect);
                    canvas.drawBitmap(this.blurBitmap, blurRectSrc, blurRectDst, paint);
                }

                // setMatrix replaces the canvas matrix, so everything after this is drawn shrunk
                // by the collage size.
                if (!isScrapBook) canvas.setMatrix(sizeMatrix);
                int saveCount = 0;

                if (CollageActivity.this.isScrapBook && !CollageActivity.this.showText) {
                    saveCount = 0;
                } else {
                    // The layer is widened by 1/sizeScale so it still covers the view after the
                    // shrink. For example, 1080 / 0.8 = 1350.
                    saveCount = canvas.saveLayer(0, 0, surfaceViewSize / sizeScale, surfaceViewSize2 / sizeScale, null, Canvas.ALL_SAVE_FLAG);

                }
                for (int index = 0; index < shapeLayoutList.get(currentCollageIndex).shapeArr.length; index++) {
                    boolean drawPorterClear = (index == shapeLayoutList.get(currentCollageIndex).getClearIndex());

                    if (CollageActivity.this.isScrapBook) {
                        boolean isSelected = (index == shapeIndex);
                        shapeLayoutList.get(currentCollageIndex).shapeArr[index].drawShapeForScrapBook(canvas, surfaceViewSize, surfaceViewSize2, isSelected, orthogonal);

                    } else {
                        shapeLayoutList.get(currentCollageIndex).shapeArr[index].drawShape(canvas, surfaceViewSize, surfaceViewSize2, saveCount, drawPorterClear);
                    }
                }
                // The selection border is drawn only when there is more than one photo.
                if (!CollageActivity.this.isScrapBook && this.shapeIndex >= 0 && shapeLayoutList.get(0).shapeArr.length > 1) {
                    canvas.drawRect(shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex].bounds, borderPaint);
                }

                if (CollageActivity.this.showText) {
                    // The layer is closed before the texts, so texts are not affected by the
                    // shapes' clearing blend. Each text is drawn with its saved matrix shifted
                    // down by padding, and the canvas matrix is reset afterwards.
                    canvas.restoreToCount(saveCount);
                    for (int i = 0; i < CollageActivity.this.textDataList.size(); i++) {
                        textMatrix.set(CollageActivity.this.textDataList.get(i).imageSaveMatrix);
                        Matrix paddingShift = new Matrix();
                        paddingShift.postTranslate(0, padding);
                        textMatrix.postConcat(paddingShift);
                        canvas.setMatrix(textMatrix);
                        canvas.drawText(CollageActivity.this.textDataList.get(i).message, CollageActivity.this.textDataList.get(i).xPos, CollageActivity.this.textDataList.get(i).yPos, CollageActivity.this.textDataList.get(i).textPaint);
                        canvas.setMatrix(identityMatrix);
                    }
                }
                if (this.frameBitmap != null && !this.frameBitmap.isRecycled()) {
                    canvas.drawBitmap(this.frameBitmap, null, this.frameRect, paint);
                }
                if (CollageActivity.this.isScrapBook) {
                    canvas.restore();
                    above.set(0, 0, canvas.getWidth(), drawingAreaRect.top);
                    left.set(0, drawingAreaRect.top, drawingAreaRect.left, drawingAreaRect.bottom);
                    right.set(drawingAreaRect.right, drawingAreaRect.top, canvas.getWidth(), drawingAreaRect.bottom);
                    bottom.set(0, drawingAreaRect.bottom, canvas.getWidth(), canvas.getHeight());
                    canvas.drawRect(above, paintGray);
                    canvas.drawRect(left, paintGray);
                    canvas.drawRect(right, paintGray);
                    canvas.drawRect(bottom, paintGray);
                }
            } catch (Exception e) {
            }
        }

        /**
         * All detectors see every event first. Down records the touch and either prepares
         * scrapbook handle actions or selects a shape; move pans or rotates the selection; a
         * lifted pointer hands tracking to the other pointer; up opens the delete dialog when it
         * began on the cross handle.
         */
        @Override
        public boolean onTouchEvent(MotionEvent ev) {

            // Let the ScaleGestureDetector inspect all events.
            this.mScaleDetector.onTouchEvent(ev);
            this.mTouchDetector.onTouchEvent(ev);
            if (CollageActivity.this.isScrapBook)
                CollageActivity.this.mRotationDetector.onTouchEvent(ev);

            final int action = ev.getAction();
            Log.wtf("Touch number : ", "" + (action & MotionEvent.ACTION_MASK));

            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {

                    // previousIndex lets onSingleTapUp tell whether the tap landed on the shape
                    // that was already selected.
                    this.previousIndex = this.shapeIndex;
                    final float x = ev.getX();
                    final float y = ev.getY();
                    mLastTouchX = x;
                    mLastTouchY = y;
                    this.orthogonal = false;
                    mActivePointerId = ev.getPointerId(0);
                    // In scrapbook with a selection, down does not reselect; it records the start
                    // point and angle and checks the rotate circle and delete cross of the
                    // selected piece.
                    if (CollageActivity.this.isScrapBook && this.shapeIndex >= 0) {
                        zoomStart.set(x, y);

                        this.pts = this.shapeLayoutList.get(currentCollageIndex).shapeArr[this.shapeIndex].getMappedCenter();
                        if (this.pts != null)
                            this.startAngle = -Utility.pointToAngle(x, y, pts[0], pts[1]);

                        this.isInCircle = this.shapeLayoutList.get(this.currentCollageIndex).shapeArr[this.shapeIndex].isInCircle(x, y);
                        this.isOnCross = this.shapeLayoutList.get(this.currentCollageIndex).shapeArr[this.shapeIndex].isOnCross(x, y);

                    } else {
                        selectCurrentShape(x, y, false);
                    }

                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    finalAngle = 0;
                    // Index of the pointer that lifted. When it was the tracked one, tracking
                    // moves to the other of the first two pointers so panning does not jump.
                    final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = ev.getPointerId(pointerIndex);
                    if (pointerId == mActivePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;

                        mLastTouchX = ev.getX(newPointerIndex);
                        mLastTouchY = ev.getY(newPointerIndex);
                        mActivePointerId = ev.getPointerId(newPointerIndex);
                    }
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    if (isOnCross) {
                        break;
                    }
                    // Positions come from the tracked pointer, so a second finger does not move
                    // the shape.
                    final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                    final float x = ev.getX(pointerIndex);
                    final float y = ev.getY(pointerIndex);

                    // A drag that starts on empty canvas selects the shape under the finger and
                    // pans it from then on.
                    if (this.shapeIndex < 0) {
                        selectCurrentShape(x, y, false);
                    }
                    if (this.shapeIndex >= 0) {

                        // Panning applies the movement since the previous event, then records the
                        // new position.
                        if (!CollageActivity.this.isScrapBook || !this.isInCircle) {
                            this.shapeLayoutList.get(this.currentCollageIndex).shapeArr[this.shapeIndex].bitmapMatrixTranslate(x - mLastTouchX, y - mLastTouchY);
                            mLastTouchX = x;
                            mLastTouchY = y;
                            this.invalidate();
                        } else {
                            this.pts = this.shapeLayoutList.get(this.currentCollageIndex).shapeArr[this.shapeIndex].getMappedCenter();
                            float currentAngle = -Utility.pointToAngle(x, y, pts[0], pts[1]);

                            Log.d(TAG, "currentAngle " + currentAngle);

                            float angleSnapPoint = getMatrixRotation(this.shapeLayoutList.get(this.currentCollageIndex).shapeArr[this.shapeIndex].bitmapMatrix); //0, 90 ,180, -180, -90

                            // Same right-angle snapping as the rotation gesture, based on the
                            // angle around the piece's centre. When the piece is already at a
                            // right angle and the finger has moved less than epsilon, nothing is
                            // rotated.
                            if ((angleSnapPoint == 0.0f || angleSnapPoint == 90 || angleSnapPoint == 180 || angleSnapPoint == -180 || angleSnapPoint == -90) && Math.abs(startAngle - currentAngle) < epsilon) {
                                this.orthogonal = true;
                            } else {
                                if (Math.abs(angleSnapPoint - startAngle + currentAngle) < epsilon) {
                                    currentAngle = startAngle - angleSnapPoint;
                                    this.orthogonal = true;
                                    Log.d(TAG, "aaaaa " + angleSnapPoint);
                                } else if (Math.abs(90 - (angleSnapPoint - startAngle + currentAngle)) < epsilon) {
                                    currentAngle = startAngle + 90 - angleSnapPoint;
                                    this.orthogonal = true;
                                    Log.d(TAG, "bbbbb " + angleSnapPoint);
                                } else if (Math.abs(180 - (angleSnapPoint - startAngle + currentAngle)) < epsilon) {
                                    currentAngle = startAngle + 180 - angleSnapPoint;
                                    this.orthogonal = true;
                                    Log.d(TAG, "cccc " + angleSnapPoint);
                                } else if (Math.abs(-180 - (angleSnapPoint - startAngle + currentAngle)) < epsilon) {
                                    currentAngle = startAngle + -180 - angleSnapPoint;
                                    this.orthogonal = true;
                                } else if (Math.abs(-90 - (angleSnapPoint - startAngle + currentAngle)) < epsilon) {
                                    currentAngle = startAngle + -90 - angleSnapPoint;
                                    this.orthogonal = true;
                                    Log.d(TAG, "dddd " + angleSnapPoint);
                                } else {
                                    this.orthogonal = false;
                                }
                                this.shapeLayoutList.get(this.currentCollageIndex).shapeArr[this.shapeIndex].bitmapMatrixRotate(startAngle - currentAngle);
                                startAngle = currentAngle;
                            }

                            float dist1 = (float) Math.sqrt((x - pts[0]) * (x - pts[0]) + (y - pts[1]) * (y - pts[1]));
                            float dist2 = (float) Math.sqrt((zoomStart.x - pts[0]) * (zoomStart.x - pts[0]) + (zoomStart.y - pts[1]) * (zoomStart.y - pts[1]));

                            float currentScale = this.shapeLayoutList.get(this.currentCollageIndex).shapeArr[this.shapeIndex].getScale();

                            this.invalidate();
                            // Returns at once, skipping the final return after the switch.
                            return true;
                        }

                    }

                    break;
                }

                case MotionEvent.ACTION_UP: {
                    this.orthogonal = false;
                    mActivePointerId = 1;
                    if (isOnCross) {
                        createDeleteDialog();
                    }
                    isInCircle = false;
                    isOnCross = false;
                    invalidate();
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    mActivePointerId = 1;
                    isInCircle = false;
                    isOnCross = false;
                    break;
                }
            }
            return true;
        }

        /**
         * Hit-tests from the last shape down, since later shapes are drawn on top. A miss, or a
         * repeat tap on the selected piece, clears the selection, and in adjust mode the hit opens
         * the filter. Otherwise the hit piece moves to the end of the current layout's shapeArr,
         * and of bitmapList and parameterList, so it draws on top. For example, selecting 1 of 4
         * gives order 0, 2, 3, 1.
         */
        private void selectCurrentShapeScrapBook(float x, float y, boolean doubleTapped) {
            int len = this.shapeLayoutList.get(this.currentCollageIndex).shapeArr.length;

            int shapeIndex = -1;
            for (int i = len - 1; i >= 0; i--) {
                if (this.shapeLayoutList.get(this.currentCollageIndex).shapeArr[i].isScrapBookSelected(x, y)) {
                    shapeIndex = i;
                    this.shapeIndex = shapeIndex;
                    break;
                }
            }
            boolean isSelected = (shapeIndex >= 0);


            if (previousIndex == shapeIndex && doubleTapped) {
                unselectShapes();
            } else if (!isSelected) {
                unselectShapes();
            } else if (CollageActivity.this.selectImageForAdj) {
                openFilterFragment();
            } else if (this.shapeIndex >= 0 && this.shapeIndex < len) {
                // Move the selected shape to the end so it is drawn on top
                Shape selectedShape = this.shapeLayoutList.get(currentCollageIndex).shapeArr[this.shapeIndex];
                Bitmap selectedBitmap = CollageActivity.this.bitmapList[this.shapeIndex];
                Parameter selectedParameter = CollageActivity.this.parameterList[this.shapeIndex];

                for (int i = 0; i < len; i++) {
                    if (i < this.shapeIndex) continue;
                    if (i < (len - 1)) {
                        this.shapeLayoutList.get(currentCollageIndex).shapeArr[i] = this.shapeLayoutList.get(currentCollageIndex).shapeArr[i + 1];
                        CollageActivity.this.bitmapList[i] = CollageActivity.this.bitmapList[i + 1];
                        CollageActivity.this.parameterList[i] = CollageActivity.this.parameterList[i + 1];
                    } else {
                        this.shapeLayoutList.get(currentCollageIndex).shapeArr[i] = selectedShape;
                        CollageActivity.this.bitmapList[i] = selectedBitmap;
                        CollageActivity.this.parameterList[i] = selectedParameter;
                    }
                }
                // previousIndex follows the reorder: the selected piece now sits at len - 1, and
                // pieces after it each moved down by one.
                if(this.previousIndex==this.shapeIndex)
                    this.previousIndex=len-1;
                else if(this.previousIndex>this.shapeIndex)
                {
                    this.previousIndex=this.previousIndex-1;
                }

                this.shapeIndex=len-1;
                if (this.shapeLayoutList.get(0).shapeArr.length > 0) {
                    CollageActivity.this.contextFooter.setVisibility(View.VISIBLE);
                    CollageActivity.this.setSelectedTab(6);
                }
            }
            if (this.shapeIndex >= 0) {
                this.shapeLayoutList.get(this.currentCollageIndex).shapeArr[this.shapeIndex].bitmapMatrixGetValues(this.matrixValues);
                // The selected shape's current x scale becomes the starting scale factor.
                this.mScaleFactor = this.matrixValues[android.graphics.Matrix.MSCALE_X];
            }
            this.postInvalidate();

        }

        public void selectCurrentShape(float x, float y, boolean doubleTapped) {
            // Only touches inside a centred band one screen-width tall are considered. On a 1080
            // by 1920 screen that is y from 420 to 1500.
            if (y >= CollageActivity.this.height / 2 - CollageActivity.this.width / 2
                    && y <= CollageActivity.this.height / 2 + CollageActivity.this.width / 2) {
                if (CollageActivity.this.isScrapBook) {
                    selectCurrentShapeScrapBook(x, y, doubleTapped);
                } else {
                    selectCurrentShapeCollage(x, y, doubleTapped);
                }
            }
        }

        /**
         * The last shape whose region contains the point wins. A miss keeps the old selection. The
         * local previousIndex is used for swapping, while the double-tap check uses the field set
         * on touch down. A swap needs two different valid indices.
         */
        private void selectCurrentShapeCollage(float x, float y, boolean doubleTapped) {
            int previousIndex = this.shapeIndex;
            for (int i = 0; i < this.shapeLayoutList.get(this.currentCollageIndex).shapeArr.length; i++) {
                if (this.shapeLayoutList.get(this.currentCollageIndex).shapeArr[i].region.contains((int) x, (int) y)) {
                    this.shapeIndex = i;
                }
            }
            if (CollageActivity.this.selectImageForAdj) {
                openFilterFragment();
            } else if (CollageActivity.this.swapMode) {
                Log.e(TAG, "PRE SWAP");
                if (previousIndex != this.shapeIndex && previousIndex > -1 && this.shapeIndex > -1) {
                    Log.e(TAG, "SWAP");
                    swapBitmaps(this.shapeIndex, previousIndex);
                    CollageActivity.this.swapMode = false;
                }
            } else {
                if (this.previousIndex == this.shapeIndex && doubleTapped) {
                    unselectShapes();
                } else if (this.shapeLayoutList.get(0).shapeArr.length > 0) {
                    CollageActivity.this.contextFooter.setVisibility(View.VISIBLE);
                    CollageActivity.this.setSelectedTab(6);
                    Log.e(TAG, "VISIBLE");
                }
            }
            if (this.shapeIndex >= 0) {
                this.shapeLayoutList.get(this.currentCollageIndex).shapeArr[this.shapeIndex].bitmapMatrixGetValues(this.matrixValues);
                this.mScaleFactor = this.matrixValues[android.graphics.Matrix.MSCALE_X];
            }
            this.postInvalidate();
        }

        public void unselectShapes() {
            // Hiding the context menu and clearing shapeIndex together keeps the menu tied to
            // having a selection.
            CollageActivity.this.contextFooter.setVisibility(View.INVISIBLE);
            this.shapeIndex = -1;
            Log.e(TAG, "unselectShapes");
            this.postInvalidate();
        }

        /**
         * Ends adjust mode and hands the selected photo's source bitmap and parameters to the
         * effect fragment before showing it; nothing opens with no selection.
         */
        public void openFilterFragment() {
            CollageActivity.this.selectFilterTextView.setVisibility(View.INVISIBLE);
            CollageActivity.this.selectImageForAdj = false;


            if (this.shapeIndex >= 0) {
                CollageActivity.this.fullEffectFragment.setBitmapWithParameter(CollageActivity.this.bitmapList[this.shapeIndex], CollageActivity.this.parameterList[this.shapeIndex]);
                CollageActivity.this.setVisibilityOfFilterHorizontalListview(true);

            }
        }

        float finalAngle = 0;

        /**
         * Rounded degrees of atan2(skew x, scale x) from the matrix values. For example, scale 0
         * and skew 1 give 90.
         */
        public float getMatrixRotation(Matrix matrix)//to get current angle of rotated images
        {
            matrix.getValues(this.values);
            float x = this.values[android.graphics.Matrix.MSCALE_X];
            float y = this.values[android.graphics.Matrix.MSKEW_X];
            return (float) Math.round(Math.atan2(y, x) * (180 / Math.PI));
        }

        /**
         * A background blur sets mode 2 and, outside scrapbook, moves the size slider to its
         * maximum; otherwise mode 1. The blur is made from a mutable copy of the first photo, and
         * the source rect is then cropped to the current ratio.
         */
        public void setBlurBitmap(int radius, boolean isBackgroundBlur) {
            if (this.blurBuilderNormal == null) {
                this.blurBuilderNormal = new BlurBuilderNormal();
            }

            if (isBackgroundBlur) {
                backgroundMode = 2;
                if (!CollageActivity.this.isScrapBook) {
                    CollageActivity.this.seekbarSize.setProgress(CollageActivity.this.seekbarSize.getMax());
                }
            } else {
                backgroundMode = 1;
            }
            if (CollageActivity.this.bitmapList[0] != null) {
                this.blurBitmap = NativeStackBlur.process(CollageActivity.this.bitmapList[0].copy(CollageActivity.this.bitmapList[0].getConfig(), true), radius);
            }
            if (this.blurBitmap != null) {
                this.setBlurRect(this.blurBitmap.getWidth(), this.blurBitmap.getHeight());
            }
            this.postInvalidate();
        }


        /**
         * Source rect that centre-crops the blur to mulX:mulY. For example, a 1000 by 1000 blur at
         * 9:16 gives 562 by 1000 starting at x 219.
         */
        public void setBlurRect(float originalWidth, float originalHeight) {
            float width;
            float height;
            if (originalWidth * CollageActivity.this.mulY / CollageActivity.this.mulX < originalHeight) {
                width = (int) originalWidth;
                height = originalWidth * CollageActivity.this.mulY / CollageActivity.this.mulX;
            } else {
                width = (int) (CollageActivity.this.mulX * originalHeight / CollageActivity.this.mulY);
                height = (int) originalHeight;
            }
            int xValue = (int) ((originalWidth - width) / 2);
            int yValue = (int) ((originalHeight - height) / 2);

            this.blurRectSrc.set(xValue, yValue, (int) (xValue + width), (int) (yValue + height));
        }

        /**
         * 0 gives full size and 100 gives half size.
         */
        public float calculateSize(float progress) {
            return 1 - progress / 200F;
        }

        static final float RATIO_CONSTANT = 1.25f;

        float mScaleFactor = 1.f;

        /**
         * The factor is taken fresh from each scale event and clamped to 0.1 to 5. Scrapbook
         * pieces scale with their own method; collage photos scale about the centre of their
         * shape's bounds.
         */
        private class ScaleListener
                extends ScaleGestureDetector.SimpleOnScaleGestureListener {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (shapeIndex >= 0) {
                    mScaleFactor = detector.getScaleFactor();
                    detector.isInProgress();

                    // Don't let the object get too small or too large.
                    mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));

                    scaleShape = shapeLayoutList.get(currentCollageIndex).shapeArr[shapeIndex];
                    if (CollageActivity.this.isScrapBook)
                        scaleShape.bitmapMatrixScaleScrapBook(mScaleFactor, mScaleFactor);
                    else
                        scaleShape.bitmapMatrixScale(mScaleFactor, mScaleFactor, scaleShape.bounds.centerX(), scaleShape.bounds.centerY());


                    invalidate();
                    requestLayout();

                }
                return true;
            }
        }

        class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
            private static final String DEBUG_TAG = "Gestures";

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Log.d(DEBUG_TAG, "onSingleTapConfirmed: ");

                return true;
            }

            /**
             * Every single tap reselects with the repeat flag set. Down already recorded
             * previousIndex, so a second tap on the selected shape clears the selection, while a
             * tap on another shape opens the context menu. Taps that start on the delete cross are
             * left to the up handler.
             */
            @Override
            public boolean onSingleTapUp(MotionEvent event) {

                Log.d(DEBUG_TAG, "onSingleTapUp: ");
                if (!isOnCross) {
                    CollageActivity.this.collageView.selectCurrentShape(event.getX(), event.getY(), true);
                }
                return true;
            }
        }
    }
}

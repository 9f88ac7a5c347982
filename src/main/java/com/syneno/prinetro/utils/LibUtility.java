/*
 * Parallel resource tables for the effect panel, read by index: a thumbnail list feeds the picker,
 * and the entry at the same index of the paired list is applied. Each pair has the same length: 23
 * effect thumbnails, 45 borders with 45 thumbnails, 27 overlays with 27 thumbnails, and 23
 * textures with 23 thumbnails and 23 blend modes. A new entry has to go into every paired list at
 * the same index, or the lists fall out of step. getLeftSizeOfMemory reports how much more the
 * heap can take.
 */
package com.syneno.prinetro.utils;

import com.prinetro.photocollage.photoeditor.R;

/**
 * The effect lists of the effect panel. Entry 0 of each list is "none"; the lists of full-size
 * drawables hold the none thumbnail there when R has no full-size one, since it is never drawn.
 * Thumbnail i and full-size entry i show the same effect; R has no overlay_25, texture_17,
 * texture_20 or texture_25, so the full-size names skip those numbers.
 */
public class LibUtility {

  /**
   * Blend mode codes held in textureModes; only their identity matters, as keys chosen per
   * texture.
   */
  public static final int MODE_SCREEN = 0;
  public static final int MODE_MULTIPLY = 1;
  public static final int MODE_OVERLAY = 2;

  /**
   * Effect thumbnails, index 0 to 22; there is no full-size list beside this one.
   */
  public static int[] filterResThumb = {
      R.drawable.effect_0_thumb, R.drawable.effect_1_thumb, R.drawable.effect_2_thumb, R.drawable.effect_3_thumb,
      R.drawable.effect_4_thumb, R.drawable.effect_5_thumb, R.drawable.effect_6_thumb, R.drawable.effect_7_thumb,
      R.drawable.effect_8_thumb, R.drawable.effect_9_thumb, R.drawable.effect_10_thumb, R.drawable.effect_11_thumb,
      R.drawable.effect_12_thumb, R.drawable.effect_13_thumb, R.drawable.effect_14_thumb, R.drawable.effect_15_thumb,
      R.drawable.effect_16_thumb, R.drawable.effect_17_thumb, R.drawable.effect_18_thumb, R.drawable.effect_19_thumb,
      R.drawable.effect_20_thumb, R.drawable.effect_21_thumb, R.drawable.effect_22_thumb
  };

  /**
   * Full-size borders, index 0 to 44, matched one to one with borderResThumb.
   */
  public static int[] borderRes = {
      R.drawable.border_0, R.drawable.border_1, R.drawable.border_2, R.drawable.border_3,
      R.drawable.border_4, R.drawable.border_5, R.drawable.border_6, R.drawable.border_7,
      R.drawable.border_8, R.drawable.border_9, R.drawable.border_10, R.drawable.border_11,
      R.drawable.border_12, R.drawable.border_13, R.drawable.border_14, R.drawable.border_15,
      R.drawable.border_16, R.drawable.border_17, R.drawable.border_18, R.drawable.border_19,
      R.drawable.border_20, R.drawable.border_21, R.drawable.border_22, R.drawable.border_23,
      R.drawable.border_24, R.drawable.border_25, R.drawable.border_26, R.drawable.border_27,
      R.drawable.border_28, R.drawable.border_29, R.drawable.border_30, R.drawable.border_31,
      R.drawable.border_32, R.drawable.border_33, R.drawable.border_34, R.drawable.border_35,
      R.drawable.border_36, R.drawable.border_37, R.drawable.border_38, R.drawable.border_39,
      R.drawable.border_40, R.drawable.border_41, R.drawable.border_42, R.drawable.border_43,
      R.drawable.border_44
  };

  public static int[] borderResThumb = {
      R.drawable.border_0_thumb, R.drawable.border_1_thumb, R.drawable.border_2_thumb, R.drawable.border_3_thumb,
      R.drawable.border_4_thumb, R.drawable.border_5_thumb, R.drawable.border_6_thumb, R.drawable.border_7_thumb,
      R.drawable.border_8_thumb, R.drawable.border_9_thumb, R.drawable.border_10_thumb, R.drawable.border_11_thumb,
      R.drawable.border_12_thumb, R.drawable.border_13_thumb, R.drawable.border_14_thumb, R.drawable.border_15_thumb,
      R.drawable.border_16_thumb, R.drawable.border_17_thumb, R.drawable.border_18_thumb, R.drawable.border_19_thumb,
      R.drawable.border_20_thumb, R.drawable.border_21_thumb, R.drawable.border_22_thumb, R.drawable.border_23_thumb,
      R.drawable.border_24_thumb, R.drawable.border_25_thumb, R.drawable.border_26_thumb, R.drawable.border_27_thumb,
      R.drawable.border_28_thumb, R.drawable.border_29_thumb, R.drawable.border_30_thumb, R.drawable.border_31_thumb,
      R.drawable.border_32_thumb, R.drawable.border_33_thumb, R.drawable.border_34_thumb, R.drawable.border_35_thumb,
      R.drawable.border_36_thumb, R.drawable.border_37_thumb, R.drawable.border_38_thumb, R.drawable.border_39_thumb,
      R.drawable.border_40_thumb, R.drawable.border_41_thumb, R.drawable.border_42_thumb, R.drawable.border_43_thumb,
      R.drawable.border_44_thumb
  };

  /**
   * 27 overlay thumbnails; index i matches overlayDrawableList[i].
   */
  public static int[] overlayResThumb = {
      R.drawable.overlay_0_thumb, R.drawable.overlay_1_thumb, R.drawable.overlay_2_thumb, R.drawable.overlay_3_thumb,
      R.drawable.overlay_4_thumb, R.drawable.overlay_5_thumb, R.drawable.overlay_6_thumb, R.drawable.overlay_7_thumb,
      R.drawable.overlay_8_thumb, R.drawable.overlay_9_thumb, R.drawable.overlay_10_thumb, R.drawable.overlay_11_thumb,
      R.drawable.overlay_12_thumb, R.drawable.overlay_13_thumb, R.drawable.overlay_14_thumb, R.drawable.overlay_15_thumb,
      R.drawable.overlay_16_thumb, R.drawable.overlay_17_thumb, R.drawable.overlay_18_thumb, R.drawable.overlay_19_thumb,
      R.drawable.overlay_20_thumb, R.drawable.overlay_21_thumb, R.drawable.overlay_22_thumb, R.drawable.overlay_23_thumb,
      R.drawable.overlay_24_thumb, R.drawable.overlay_25_thumb, R.drawable.overlay_26_thumb
  };

  /**
   * Index 25 holds overlay_26 and index 26 holds overlay_27, so they stay aligned with overlay
   * thumbnails 25 and 26.
   */
  public static int[] overlayDrawableList = {
      R.drawable.overlay_0_thumb, R.drawable.overlay_01, R.drawable.overlay_02, R.drawable.overlay_03,
      R.drawable.overlay_04, R.drawable.overlay_05, R.drawable.overlay_06, R.drawable.overlay_07,
      R.drawable.overlay_08, R.drawable.overlay_09, R.drawable.overlay_10, R.drawable.overlay_11,
      R.drawable.overlay_12, R.drawable.overlay_13, R.drawable.overlay_14, R.drawable.overlay_15,
      R.drawable.overlay_16, R.drawable.overlay_17, R.drawable.overlay_18, R.drawable.overlay_19,
      R.drawable.overlay_20, R.drawable.overlay_21, R.drawable.overlay_22, R.drawable.overlay_23,
      R.drawable.overlay_24, R.drawable.overlay_26, R.drawable.overlay_27
  };

  /**
   * 23 texture thumbnails; index i matches textureRes[i] and textureModes[i].
   */
  public static int[] textureResThumb = {
      R.drawable.texture_0_thumb, R.drawable.texture_1_thumb, R.drawable.texture_2_thumb, R.drawable.texture_3_thumb,
      R.drawable.texture_4_thumb, R.drawable.texture_5_thumb, R.drawable.texture_6_thumb, R.drawable.texture_7_thumb,
      R.drawable.texture_8_thumb, R.drawable.texture_9_thumb, R.drawable.texture_10_thumb, R.drawable.texture_11_thumb,
      R.drawable.texture_12_thumb, R.drawable.texture_13_thumb, R.drawable.texture_14_thumb, R.drawable.texture_15_thumb,
      R.drawable.texture_16_thumb, R.drawable.texture_17_thumb, R.drawable.texture_18_thumb, R.drawable.texture_19_thumb,
      R.drawable.texture_20_thumb, R.drawable.texture_21_thumb, R.drawable.texture_22_thumb
  };

  /**
   * From index 17 on, the numbers are shifted: index 17 is texture_18, index 18 is texture_19,
   * index 19 is texture_21 and index 22 is texture_24.
   */
  public static int[] textureRes = {
      R.drawable.texture_0_thumb, R.drawable.texture_01, R.drawable.texture_02, R.drawable.texture_03,
      R.drawable.texture_04, R.drawable.texture_05, R.drawable.texture_06, R.drawable.texture_07,
      R.drawable.texture_08, R.drawable.texture_09, R.drawable.texture_10, R.drawable.texture_11,
      R.drawable.texture_12, R.drawable.texture_13, R.drawable.texture_14, R.drawable.texture_15,
      R.drawable.texture_16, R.drawable.texture_18, R.drawable.texture_19, R.drawable.texture_21,
      R.drawable.texture_22, R.drawable.texture_23, R.drawable.texture_24
  };

  /**
   * The blend mode of each texture, read by index like textureRes.
   */
  public static int[] textureModes = {
      MODE_SCREEN, MODE_MULTIPLY, MODE_MULTIPLY, MODE_MULTIPLY, MODE_MULTIPLY, MODE_MULTIPLY,
      MODE_MULTIPLY, MODE_MULTIPLY, MODE_MULTIPLY, MODE_OVERLAY, MODE_OVERLAY, MODE_OVERLAY,
      MODE_OVERLAY, MODE_OVERLAY, MODE_OVERLAY, MODE_OVERLAY, MODE_OVERLAY, MODE_SCREEN,
      MODE_SCREEN, MODE_SCREEN, MODE_SCREEN, MODE_SCREEN, MODE_SCREEN
  };

  /**
   * Bytes the heap can still grow by: the VM's limit less what is in use now.
   */
  public static long getLeftSizeOfMemory() {
    // maxMemory is the limit the heap may grow to, totalMemory is what is reserved now, and
    // freeMemory is the unused part of that reservation.
    Runtime runtime = Runtime.getRuntime();
    // Used bytes are total minus free. With a 256 MB limit, 100 MB reserved and 20 MB free, 80 MB
    // is in use, so 176 MB is left.
    return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
  }
}

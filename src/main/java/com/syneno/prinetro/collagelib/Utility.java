package com.syneno.prinetro.collagelib;

import com.prinetro.photocollage.photoeditor.R;

public class Utility {

    /**
     * One array of sticker drawables per pack.
     */
    public static final int[][] stickerResIdList = {
            {R.drawable.flag_ball_1, R.drawable.flag_ball_2, R.drawable.flag_ball_3,
                    R.drawable.flag_ball_4, R.drawable.flag_ball_5, R.drawable.flag_ball_6,
                    R.drawable.flag_ball_7, R.drawable.flag_ball_8, R.drawable.flag_ball_9,
                    R.drawable.flag_ball_10, R.drawable.flag_ball_11, R.drawable.flag_ball_12,
                    R.drawable.flag_ball_13, R.drawable.flag_ball_14, R.drawable.flag_ball_15,
                    R.drawable.flag_ball_16, R.drawable.flag_ball_17, R.drawable.flag_ball_18,
                    R.drawable.flag_ball_19, R.drawable.flag_ball_20, R.drawable.flag_ball_21,
                    R.drawable.flag_ball_22, R.drawable.flag_ball_23, R.drawable.flag_ball_24,
                    R.drawable.flag_ball_25, R.drawable.flag_ball_26, R.drawable.flag_ball_27,
                    R.drawable.flag_ball_28, R.drawable.flag_ball_29},
            {R.drawable.country_love_1, R.drawable.country_love_2, R.drawable.country_love_3,
                    R.drawable.country_love_4, R.drawable.country_love_5, R.drawable.country_love_6,
                    R.drawable.country_love_7, R.drawable.country_love_8, R.drawable.country_love_9,
                    R.drawable.country_love_10, R.drawable.country_love_11, R.drawable.country_love_12,
                    R.drawable.country_love_13, R.drawable.country_love_14, R.drawable.country_love_15,
                    R.drawable.country_love_16, R.drawable.country_love_17, R.drawable.country_love_18,
                    R.drawable.country_love_19, R.drawable.country_love_20},
            {R.drawable.food_regular_1, R.drawable.food_regular_2, R.drawable.food_regular_3,
                    R.drawable.food_regular_4, R.drawable.food_regular_5, R.drawable.food_regular_6,
                    R.drawable.food_regular_7, R.drawable.food_regular_8, R.drawable.food_regular_9,
                    R.drawable.food_regular_10, R.drawable.food_regular_11, R.drawable.food_regular_12,
                    R.drawable.food_regular_13, R.drawable.food_regular_14, R.drawable.food_regular_15,
                    R.drawable.food_regular_16, R.drawable.food_regular_17},
            {R.drawable.food_special_1, R.drawable.food_special_2, R.drawable.food_special_3,
                    R.drawable.food_special_4, R.drawable.food_special_5, R.drawable.food_special_6,
                    R.drawable.food_special_7, R.drawable.food_special_8, R.drawable.food_special_9,
                    R.drawable.food_special_10, R.drawable.food_special_11, R.drawable.food_special_12,
                    R.drawable.food_special_13},
            {R.drawable.animal_face_1, R.drawable.animal_face_2, R.drawable.animal_face_3,
                    R.drawable.animal_face_4, R.drawable.animal_face_5, R.drawable.animal_face_6,
                    R.drawable.animal_face_7, R.drawable.animal_face_8, R.drawable.animal_face_9,
                    R.drawable.animal_face_10, R.drawable.animal_face_11, R.drawable.animal_face_12,
                    R.drawable.animal_face_13, R.drawable.animal_face_14, R.drawable.animal_face_15},
            {R.drawable.text_regular_1, R.drawable.text_regular_2, R.drawable.text_regular_3,
                    R.drawable.text_regular_4, R.drawable.text_regular_5, R.drawable.text_regular_6,
                    R.drawable.text_regular_7, R.drawable.text_regular_8, R.drawable.text_regular_9,
                    R.drawable.text_regular_10, R.drawable.text_regular_11, R.drawable.text_regular_12,
                    R.drawable.text_regular_13, R.drawable.text_regular_14},
            {R.drawable.love_regular_1, R.drawable.love_regular_2, R.drawable.love_regular_3,
                    R.drawable.love_regular_4, R.drawable.love_regular_5, R.drawable.love_regular_6,
                    R.drawable.love_regular_7, R.drawable.love_regular_8, R.drawable.love_regular_9,
                    R.drawable.love_regular_10, R.drawable.love_regular_11, R.drawable.love_regular_12},
            {R.drawable.love_special_1, R.drawable.love_special_2, R.drawable.love_special_3,
                    R.drawable.love_special_4, R.drawable.love_special_5, R.drawable.love_special_6,
                    R.drawable.love_special_7, R.drawable.love_special_8, R.drawable.love_special_9,
                    R.drawable.love_special_10, R.drawable.love_special_11, R.drawable.love_special_12},
            {R.drawable.birthday_1, R.drawable.birthday_2, R.drawable.birthday_3,
                    R.drawable.birthday_4, R.drawable.birthday_5, R.drawable.birthday_6,
                    R.drawable.birthday_7, R.drawable.birthday_8, R.drawable.birthday_9,
                    R.drawable.birthday_10, R.drawable.birthday_11, R.drawable.birthday_12},
            {R.drawable.couple_1, R.drawable.couple_2, R.drawable.couple_3, R.drawable.couple_4,
                    R.drawable.couple_5, R.drawable.couple_6, R.drawable.couple_7, R.drawable.couple_8,
                    R.drawable.couple_9},
    };

    /**
     * The tab icon of each pack: its first sticker.
     */
    public static final int[] stickerResIdList2 = {
            R.drawable.flag_ball_1, R.drawable.country_love_1, R.drawable.food_regular_1,
            R.drawable.food_special_1, R.drawable.animal_face_1, R.drawable.text_regular_1,
            R.drawable.love_regular_1, R.drawable.love_special_1, R.drawable.birthday_1,
            R.drawable.couple_1};
  /**
   * The tab titles of the effect panel, in page order.
   */
  public static final int[] filterHeaders = {R.string.filter, R.string.frame, R.string.overlay, R.string.texture,
      R.string.blur};
}

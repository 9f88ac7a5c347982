/*
 * Callbacks a home screen host implements so header buttons and collage tiles can report taps;
 * only the collage tap carries data.
 */
package com.syneno.prinetro.activities.main;

import com.syneno.prinetro.pointlist.HomeCollageModel;

public interface HomeHeaderInterface {

    void onClickTakePhoto();

    void onClickEditPhoto();

    void onClickCreateCollage();

    void onClickScrapBook();

    void onClickSettings();

    void onClickRemoveAds();

    void onClickMirrorEffect();

    void onClickCollage(HomeCollageModel homeCollageModel);
}

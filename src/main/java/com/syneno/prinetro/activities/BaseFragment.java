/*
 * Fragment counterpart of BaseActivity's banner support. setupBanner finds banner_frame in the
 * fragment's view and asks AdsServiceImpl to load slot 0 into it, with the fragment's activity as
 * host.
 */
package com.syneno.prinetro.activities;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.ads.AdsServiceImpl;
import com.syneno.prinetro.ads.LoadingAdCallback;

public class BaseFragment extends Fragment {

    private FrameLayout bannerLayout;

    /**
     * Pass the fragment's inflated root view; a null view returns before any lookup.
     */
    protected void setupBanner(View view){
        if(view == null){
            return;
        }

        bannerLayout = view.findViewById(R.id.banner_frame);
        setupBannerBySlot(0);
    }

    /**
     * The load is skipped when the view has no banner_frame. Every callback method is empty, so
     * load results are ignored.
     */
    private void setupBannerBySlot(int adIndex) {
        if (bannerLayout != null) {
            // The ad service receives the host activity, not the fragment.
            AdsServiceImpl.getInstance().loadBanner(this.getActivity(), bannerLayout, adIndex, new LoadingAdCallback() {
                @Override
                public void onInterstitialLoad() {

                }

                @Override
                public void onNativeLoadSuccess() {

                }

                @Override
                public void onBannerLoadSuccess() {

                }

                @Override
                public void onInterstitialDismiss() {

                }

                @Override
                public void onNativeOpenLoad() {

                }

                @Override
                public void onInterstitialShow() {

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
                public void onNativeFailToLoad() {

                }
            });
        }
    }
}

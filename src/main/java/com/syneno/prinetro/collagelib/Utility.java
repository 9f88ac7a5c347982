package com.syneno.prinetro.collagelib;

import com.prinetro.photocollage.photoeditor.R;

public class Utility {

  /**
   * The tab titles of the effect panel, in page order.
   */
  public static final int[] filterHeaders = {R.string.filter, R.string.frame, R.string.overlay, R.string.texture,
      R.string.blur};
}

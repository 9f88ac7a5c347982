/*
 * Receives the share element the user tapped in a share list.
 */
package com.syneno.prinetro.adapters;

import com.syneno.prinetro.models.ShareElement;

public interface ShareDialogCallback {

    void onClickShareItem(ShareElement element);
}

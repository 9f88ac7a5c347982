package com.syneno.prinetro.utils;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialog fragments. It does not force a dialog window, so a subclass may also be
 * added to a container as a plain fragment.
 */
public class BaseDialogFragment extends DialogFragment {
}

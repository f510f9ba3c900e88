package com.galrafen.ratedlg;

import android.app.DialogFragment;

/**
 * The base of the plug-in's dialogs: a platform DialogFragment, shown through the activity's
 * fragment manager.
 */
public class VADialogFragment extends DialogFragment {
}

package org.quarovex.blooddonation.helper;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Only the first context passed to getInstance is kept; later calls reuse that dialog even from
 * another screen, while the public constructor builds a separate one.
 */
public class LoadingDialog {
    private static LoadingDialog instance = null;
    private ProgressDialog progressDialog;

    public LoadingDialog(Context context) {
        progressDialog = new ProgressDialog(context);
    }

    public static synchronized LoadingDialog getInstance(Context context) {
        if (instance == null) {
            instance = new LoadingDialog(context);
        }
        return instance;
    }

    public void setLoading(boolean loading)
    {
        // Message and style are set on every call, so show and dismiss see the same text.
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        if(loading) progressDialog.show();
        else progressDialog.dismiss();
    }
}

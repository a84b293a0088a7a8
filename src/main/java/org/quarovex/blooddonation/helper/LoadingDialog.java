package org.quarovex.blooddonation.helper;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * getInstance reuses its dialog while it is called with the same context; a call from another
 * screen builds a new one, and the public constructor builds a separate one.
 */
public class LoadingDialog {
    private static LoadingDialog instance = null;
    private ProgressDialog progressDialog;
    private Context context;

    public LoadingDialog(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
    }

    public static synchronized LoadingDialog getInstance(Context context) {
        if (instance == null || instance.context != context) {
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

/*
 * Shows toasts built from the custom_toast_view layout, with the message in txt_toast, at the
 * bottom center of the screen. The single instance keeps the context from the first getInstance
 * call. Both methods cast that context to Activity, so that first caller must be an Activity.
 */
package org.quarovex.blooddonation.helper;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.quarovex.blooddonation.R;

public class ToastHelper {
    private static ToastHelper instance = null;
    private Context context;


    private ToastHelper(Context context) {
        this.context = context;
    }

    public static synchronized ToastHelper getInstance(Context context) {
        if (instance == null) {
            // Later calls with a different context still get this instance and its first context.
            instance = new ToastHelper(context);
        }
        return instance;
    }

    public void showLongToast(String info)
    {
        // Throws ClassCastException if the stored context is not an Activity.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // The container is looked up in the Activity's current layout. If it is absent, the root
        // is null and the view is inflated without being attached.
        View view = inflater.inflate(R.layout.custom_toast_view, (ViewGroup) ((Activity) context).findViewById(R.id.custom_toast_container));

        // set a message
        TextView text = (TextView) view.findViewById(R.id.txt_toast);
        text.setText(info);

        //Toast
        Toast toast = new Toast(context);
        // Zero x and y offsets place the toast flush at the bottom center.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    public void showShortToast(String info)
    {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_toast_view, (ViewGroup) ((Activity) context).findViewById(R.id.custom_toast_container));

        // set a message
        TextView text = (TextView) view.findViewById(R.id.txt_toast);
        text.setText(info);

        //Toast
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Differs from showLongToast only in this LENGTH_SHORT duration.
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}

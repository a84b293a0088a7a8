package util.view.input.text;

import android.widget.EditText;
import android.widget.TextView;

/**
 * Reads and copies the text of input fields.
 */
public class StringBuilderFactory {

    public static String getText(EditText field) {
        // Returns the text as a plain string, dropping any styling.
        return field.getText().toString();
    }

    public static void copyText(TextView from, EditText to) {
        // Passes the CharSequence itself rather than a string copy of it.
        to.setText(from.getText());
    }
}

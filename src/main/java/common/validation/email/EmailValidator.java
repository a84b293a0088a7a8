package common.validation.email;

import android.util.Patterns;

/**
 * Checks the form of an email address.
 */
public class EmailValidator {

    public static boolean isValid(String email) {
        // Null is invalid, and the whole string must match the pattern, not just a part of it.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}

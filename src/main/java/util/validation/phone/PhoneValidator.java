package util.validation.phone;

/**
 * Checks a mobile number: 11 digits starting with 01, with or without the +88 / 88 country code.
 */
public class PhoneValidator {

    public static boolean isValid(String phone) {
        // e.g. 01711111111, 8801711111111 and +8801711111111 pass; 01 must be followed by exactly
        // nine digits.
        return phone != null && phone.matches("(\\+88|88)?01\\d{9}");
    }
}

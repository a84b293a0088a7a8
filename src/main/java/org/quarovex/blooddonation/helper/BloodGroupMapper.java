/*
 * Maps blood group ids "1" to "8" to display strings: a short form such as "A+", or a spelled-out
 * label such as "A(+ve)". Both lookups are static and need no instance.
 */
package org.quarovex.blooddonation.helper;

import android.content.Context;

public class BloodGroupMapper {

    public BloodGroupMapper(Context context) {
    }

    public static String getBloodGroupName(String id)
    {
        // A String switch throws NullPointerException on a null id. Any other id returns null, so
        // callers must check the result.
        switch(id)
        {
            case "1": return "A+";
            case "2": return "A-";
            case "3": return "B+";
            case "4": return "B-";
            case "5": return "O+";
            case "6": return "O-";
            case "7": return "AB+";
            case "8": return "AB-";
            default: return null;
        }
    }

    public static String getBloodGroupLabel(String id)
    {
        switch(id)
        {
            case "1": return "A(+ve)";
            case "2": return "A(-ve)";
            case "3": return "B(+ve)";
            case "4": return "B(-ve)";
            case "5": return "O(+ve)";
            case "6": return "O(-ve)";
            case "7": return "AB(+ve)";
            case "8": return "AB(-ve)";
            default: return null;
        }
    }

    public void init() { }
}

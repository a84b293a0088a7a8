/*
 * Groups three mutable preference values, each null until set.
 */
package app.events.internal;

final class Preferences {
    final Pref<String> appInstanceIdPref = new Pref<>();
    final Pref<Boolean> sessionPending = new Pref<>();
    final Pref<Long> lastSessionStart = new Pref<>();
}

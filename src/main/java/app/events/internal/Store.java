/*
 * Keeps user properties and conditional properties in memory, keyed by app name.
 */
package app.events.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Properties stored per app name; a query returns a copy of the app's list.
 */
final class Store {
    final Map<String, List<UserAttribute>> properties = new HashMap<>();
    final Map<String, List<ConditionalAttribute>> conditionalProperties = new HashMap<>();

    List<UserAttribute> queryProperties(String appName, String origin, String name) {
        // Only appName selects the list; origin and name do not filter it. An unknown app yields
        // an empty list.
        return new ArrayList<>(properties.getOrDefault(appName, new ArrayList<>()));
    }

    List<ConditionalAttribute> queryConditionalProperties(String appName, String origin, String name) {
        return new ArrayList<>(conditionalProperties.getOrDefault(appName, new ArrayList<>()));
    }
}

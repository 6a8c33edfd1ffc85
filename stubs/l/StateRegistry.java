package l;

import java.util.HashMap;

import f.StateProvider;

/** Stand-in for AndroidX's saved-state registry: it keeps each provider under its key. */
public final class StateRegistry {
    public final HashMap<String, StateProvider> providers = new HashMap<>();

    public void registerProvider(String key, StateProvider provider) {
        // A repeated key replaces the old provider; AndroidX throws IllegalArgumentException
        // instead.
        providers.put(key, provider);
    }
}

// Stand-in for the game's Component: a literal text, or a key looked up in the language table.
package net.minecraft.network.chat;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public final class Component {
    private static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String text;
    private final boolean translatable;

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public static Component literal(String text) {
        return new Component(text, false);
    }

    /** A key missing from the language table shows as the key itself. */
    public String getString() {
        return translatable ? LANGUAGE.getOrDefault(text, text) : text;
    }

    /** For the host: fills the language table from a lang JSON file on the classpath. */
    public static void loadLanguage(String resource) {
        try (Reader reader = new InputStreamReader(Component.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            LANGUAGE.putAll(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + resource, e);
        }
    }
}

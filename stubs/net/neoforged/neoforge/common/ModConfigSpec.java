// Stand-in for the loader's ModConfigSpec: settings with defaults, filled from a TOML file.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /**
     * For the host: reads TOML text. A key at its section path holding a valid value is used; a
     * missing or invalid one gives the default.
     */
    public void load(String toml) {
        Config file = new TomlParser().parse(toml);
        for (ConfigValue<?> value : values) {
            value.set(file.get(value.path));
        }
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        /** Comments are for the written file, which this stand-in never writes. */
        public Builder comment(String comment) {
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, v -> v instanceof Integer i && i >= min && i <= max));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> valid;
        /** Null until the config file is loaded. */
        private T value;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> valid) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.valid = valid;
        }

        @SuppressWarnings("unchecked")
        private void set(Object loaded) {
            value = valid.test(loaded) ? (T) loaded : defaultValue;
        }

        /** As in the loader, a value can't be read before its config file is loaded. */
        public T get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded");
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, v -> v instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, Predicate<Object> valid) {
            super(path, defaultValue, valid);
        }
    }
}

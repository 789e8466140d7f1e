// Stand-in for the loader's ModConfigEvent, posted on the mod bus once a config file is read.
package net.neoforged.fml.event.config;

import net.neoforged.bus.api.Event;

public abstract class ModConfigEvent extends Event {
    public static class Loading extends ModConfigEvent {
    }

    public static class Reloading extends ModConfigEvent {
    }
}

package com.lorbebex.common.android.utils;

/**
 * The servers the shared code talks to; replaceable like DebugUtils' flags.
 */
public class ServerFlags {
    public static Flag<String> NOOM_GROUPS_SERVER_URL = Flag.setValue("https://groups.lorbebex.com/api");
    public static Flag<String> WSL_EVENT_SERVER_URL = Flag.setValue("https://events.lorbebex.com/event");
}

// Stand-in for the game (Minecraft): LogUtils, only what Patch Notes calls.
package com.mojang.logging;

public final class LogUtils {
    private LogUtils() {}

    /** The slf4j logger named after the calling class. */
    public static org.slf4j.Logger getLogger() {
        return org.slf4j.LoggerFactory.getLogger(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass());
    }
}

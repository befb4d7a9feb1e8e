// Stand-in for Brigadier (the game's command library): CommandSyntaxException, only what Patch Notes calls.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}

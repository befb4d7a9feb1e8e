// Stand-in for the game (Minecraft): InteractionResult, only what Patch Notes calls.
package net.minecraft.world;

public interface InteractionResult {
    InteractionResult SUCCESS = new Outcome("success");
    InteractionResult CONSUME = new Outcome("consume");
    InteractionResult PASS = new Outcome("pass");
    InteractionResult FAIL = new Outcome("fail");

    /** The game's Success/Pass/Fail kinds folded into one, told apart by name. */
    record Outcome(String name) implements InteractionResult {}
}

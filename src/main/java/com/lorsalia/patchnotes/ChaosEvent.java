/*
 * Lists the scripted events ChaosEngine can roll. Each carries a chat title, a description, and a
 * sign that sets its colour marks and its side when rolls prefer good or bad.
 */
package com.lorsalia.patchnotes;

/** Scripted one-shot chaos events, rolled alongside the normal effect catalog. */
public enum ChaosEvent {
    TELEPORT_SHUFFLE("Teleport Shuffle", "everyone is flung to a random spot nearby", 0),
    SKY_LAUNCH("Sky Launch", "everyone is launched skyward and floats back down", 0),
    MOB_WAVE("Mob Wave", "hostile mobs close in on every player", -1),
    INVENTORY_SHAKE("Inventory Shake", "every inventory is shuffled", -1),
    SWAP_PLACES("Swap Places", "two players trade places", 0),
    ITEM_SHOWER("Item Shower", "random items rain down around everyone", 1),
    TNT_RAIN("TNT Rain", "primed TNT falls around every player", -1),
    LIGHTNING_STORM("Lightning Storm", "lightning strikes all around", -1),
    TIME_WARP("Time Warp", "the clock jumps ahead", 0),
    FEAST("Feast", "hunger and health are fully restored", 1),
    XP_BURST("XP Burst", "everyone gains a few levels", 1),
    GRAVITY_FLIP("Gravity Flip", "everything nearby floats up, then drifts back down", 0),
    DURABILITY_SHUFFLE("Durability Shuffle", "armor and tool durability is randomized", 0);

    public final String title;
    public final String desc;
    /** -1 bad, +1 good, 0 neutral. */
    public final int sign;

    /**
     * ChaosEngine joins the title and description as "title - desc" for vote lines and chat
     * announcements.
     */
    ChaosEvent(String title, String desc, int sign) {
        this.title = title;
        this.desc = desc;
        this.sign = sign;
    }
}

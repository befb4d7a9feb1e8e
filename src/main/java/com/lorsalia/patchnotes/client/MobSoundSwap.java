package com.lorsalia.patchnotes.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.PlayLevelSoundEvent;

/**
 * Swaps mob sounds for other entity sounds, client-side.
 *
 * <p>Every registered {@code entity.*} sound id is sorted, and a sound is
 * replaced by the one {@code salt} places further along the list (wrapping
 * around). A salt of zero or less turns the swap off.</p>
 */
@EventBusSubscriber(modid = "patchnotes", value = Dist.CLIENT)
public final class MobSoundSwap {

    private MobSoundSwap() {}

    private static List<Identifier> pool;

    private static List<Identifier> pool() {
        // Built lazily on first use, once the sound registry is populated, and never rebuilt.
        if (pool == null) {
            List<Identifier> list = new ArrayList<>();
            for (Identifier id : BuiltInRegistries.SOUND_EVENT.keySet()) {
                if (id.getPath().startsWith("entity.")) list.add(id);
            }
            // Sorting by the full id string gives the same order, and so the same mapping, on
            // every client with the same registered sounds.
            Collections.sort(list, Comparator.comparing(Identifier::toString));
            pool = list;
        }
        return pool;
    }

    private static Holder<SoundEvent> swap(Holder<SoundEvent> original) {
        int salt = PatchClientHooks.soundSwapSalt;
        if (salt <= 0) return original;
        // Holders without a registry key are left as they are.
        ResourceKey<SoundEvent> key = original.unwrapKey().orElse(null);
        if (key == null) return original;
        List<Identifier> p = pool();
        int idx = p.indexOf(key.identifier());
        // Sounds outside the entity.* pool are not swapped.
        if (idx < 0) return original;
        // Wraps around the pool: with 500 ids, index 498 and salt 5 give index 3. A salt that is a
        // multiple of the pool size maps each sound to itself.
        Identifier target = p.get((idx + salt) % p.size());
        Holder<SoundEvent> found = BuiltInRegistries.SOUND_EVENT.get(target).orElse(null);
        return found != null ? found : original;
    }

    @SubscribeEvent
    public static void onEntitySound(PlayLevelSoundEvent.AtEntity event) {
        if (PatchClientHooks.soundSwapSalt <= 0) return;
        // Only sounds emitted by mobs are swapped.
        if (event.getEntity() instanceof Mob && !(event.getEntity() instanceof Player)) {
            Holder<SoundEvent> swapped = swap(event.getSound());
            // The event is only touched when the sound actually changed.
            if (swapped != event.getSound()) event.setSound(swapped);
        }
    }

    /** Hostile and neutral sounds played at a position rather than on an entity. */
    @SubscribeEvent
    public static void onPositionSound(PlayLevelSoundEvent.AtPosition event) {
        if (PatchClientHooks.soundSwapSalt <= 0) return;
        // Position sounds have no entity, so the hostile and neutral categories stand in for mob
        // sounds.
        if (event.getSource() != SoundSource.HOSTILE && event.getSource() != SoundSource.NEUTRAL) return;
        Holder<SoundEvent> swapped = swap(event.getSound());
        if (swapped != event.getSound()) event.setSound(swapped);
    }
}

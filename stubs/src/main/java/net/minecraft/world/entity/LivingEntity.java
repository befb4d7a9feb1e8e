// Stand-in for the game (Minecraft): LivingEntity, only what Patch Notes calls.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Health (capped by MAX_HEALTH), attributes made on demand at their defaults, effects and equipment by slot. */
public class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    protected final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        health = getMaxHealth();
    }

    /** Effects count down each tick and end at 0 (-1 lasts forever). */
    @Override public void tick() {
        super.tick();
        activeEffects.values().removeIf(e -> !e.tickDown());
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public double getAttributeValue(Holder<Attribute> attribute) { return getAttribute(attribute).getValue(); }

    public float getScale() { return (float) getAttributeValue(Attributes.SCALE); }

    @Override public float getBbWidth() { return super.getBbWidth() * getScale(); }

    @Override public float getBbHeight() { return super.getBbHeight() * getScale(); }

    /** A lowered max health cuts health down for good, as in the game. */
    public float getHealth() { return health = Math.min(health, getMaxHealth()); }

    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    @Override public boolean isAlive() { return super.isAlive() && getHealth() > 0; }

    public void heal(float amount) {
        if (getHealth() > 0) setHealth(getHealth() + amount);
    }

    /** Posts LivingIncomingDamageEvent (a handler may change or cancel the hit), then takes the damage off health; at 0 the entity is dead. */
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive() || amount <= 0) return false;
        var event = net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(
                new net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled()) return false;
        setHealth(getHealth() - event.getAmount());
        return true;
    }

    /** A weaker or shorter instance does not replace the one held. */
    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old != null && (old.getAmplifier() > effect.getAmplifier()
                || old.getAmplifier() == effect.getAmplifier() && old.getDuration() >= effect.getDuration())) return false;
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }

    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    /** The ARMOR attribute; items carry no defense numbers here, so each worn armor piece counts 1 point. */
    public int getArmorValue() {
        int worn = 0;
        for (EquipmentSlot slot : EquipmentSlot.values()) if (slot.isArmor() && getItemBySlot(slot).has(DataComponents.EQUIPPABLE)) worn++;
        return (int) getAttributeValue(Attributes.ARMOR) + worn;
    }

    /** Drops down from the spot to the first solid block below and goes there; false when nothing is below. */
    public boolean randomTeleport(double x, double y, double z, boolean broadcast, Predicate<BlockState> unused) {
        BlockPos p = BlockPos.containing(x, y, z);
        while (p.getY() > level().getMinY() && level().getBlockState(p.offset(0, -1, 0)).isAir()) p = p.offset(0, -1, 0);
        if (level().getBlockState(p.offset(0, -1, 0)).isAir()) return false;
        teleportTo(x, p.getY(), z);
        return true;
    }
}

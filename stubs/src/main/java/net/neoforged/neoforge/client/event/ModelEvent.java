// Stand-in for NeoForge: ModelEvent, only what Patch Notes calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.resources.model.ModelBakery;

public abstract class ModelEvent extends net.neoforged.bus.api.Event {
    protected ModelEvent() {}

    public static class ModifyBakingResult extends ModelEvent {
        private final ModelBakery.BakingResult bakingResult;

        public ModifyBakingResult(ModelBakery.BakingResult bakingResult) {
            this.bakingResult = bakingResult;
        }

        public ModelBakery.BakingResult getBakingResult() { return bakingResult; }
    }
}

// Stand-in for the game (Minecraft): RenderPipeline, only what Patch Notes calls.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline() {}

/*
 * Lists logged patches on the clipboard panel and lets the player pick one to retract. The
 * constructor only keeps the raw rows. init parses them into entries with wrapped bodies, sums
 * their heights and derives the scroll limit; it runs again on resize, so scroll is clamped again
 * there. Each render draws the list under a scissor and works out which row is under the mouse,
 * and a left click uses that row to send its minor number to the server and close the screen.
 */
package com.lorsalia.patchnotes.client;

import com.lorsalia.patchnotes.net.RevertSelectPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/**
 * Pick one logged patch to retract, drawn on the same panel texture (clipboard.png)
 * as the patch clipboard. Reuses {@link TextWrap} for body wrapping. Click a row to
 * send {@link RevertSelectPayload} and close the screen.
 */
public class RevertScreen extends Screen {

    private static final Identifier PANEL = Identifier.fromNamespaceAndPath(
            "patchnotes", "textures/gui/clipboard.png");
    private static final int PW = 224, PH = 244;
    // Horizontal text bounds inside the panel.
    private static final int TEXT_L = 26, TEXT_R = 198;
    private static final int BAR_Y = 12, BAR_H = 13;
    private static final int TITLE_Y = BAR_Y + 3;      // title inside the band
    private static final int SUB_Y = 29;               // dim subtitle
    private static final int DIVIDER_Y = 40;           // divider line above the list
    /**
     * The list area runs from 46 to 230 inside the panel, a 184 px window that the content scrolls
     * behind.
     */
    private static final int LIST_TOP = DIVIDER_Y + 6, LIST_BOTTOM = PH - 14;
    private static final int HEADER_H = 10, BODY_LH = 9, ROW_PAD_TOP = 2, ROW_GAP = 4;
    private static final int BODY_INDENT = 8;

    private static final int INK       = 0xFF33291B; // body ink
    private static final int INK_HEAD  = 0xFF231C10; // entry header ink
    private static final int INK_SUB   = 0xFF2C2216; // dim label ink
    private static final int BAR       = 0xDE1C0E0A; // translucent band behind the title
    private static final int RED       = 0xFFD24638; // title accent
    private static final int RED_HOVER = 0xFF7A1414;

    private record Entry(int minor, String header, List<String> body) {
        /**
         * A row's height is padding, header, body lines and gap, and an empty body still reserves
         * one line. Two body lines give 2 + 10 + 18 + 4 = 34, and an empty body gives 25.
         */
        int height() { return ROW_PAD_TOP + HEADER_H + Math.max(1, body.size()) * BODY_LH + ROW_GAP; }
    }

    private final List<String> raw;
    private final List<Entry> entries = new ArrayList<>();
    private int left, top, scroll, maxScroll, contentH;
    /**
     * Index of the row under the mouse at the last render, or -1; mouseClicked relies on it.
     */
    private int hovered = -1;

    public RevertScreen(List<String> rows) {
        super(Component.literal("Patch Retraction"));
        this.raw = rows;
    }

    @Override
    protected void init() {
        left = (this.width - PW) / 2;
        // Centered, but kept at least a few px below the top edge.
        top = Math.max(4, (this.height - PH) / 2);
        entries.clear();
        // Body lines wrap to 198 - 26 - 8 = 164 px, the text width minus the indent.
        int wrapW = TEXT_R - TEXT_L - BODY_INDENT;
        // Rows are "minor|header|body"; malformed rows are skipped.
        for (String row : raw) {
            String[] parts = row.split("\\|", 3);
            if (parts.length < 3) continue;
            int minor;
            try {
                minor = Integer.parseInt(parts[0]);
            } catch (NumberFormatException e) {
                continue;
            }
            List<String> body = TextWrap.wrap(font, parts[2], wrapW);
            entries.add(new Entry(minor, parts[1], body));
        }
        contentH = entries.stream().mapToInt(Entry::height).sum();
        // Scroll reaches only as far as the content overflows the 184 px window, so 250 px of rows
        // gives maxScroll 66 and content that fits gives 0.
        maxScroll = Math.max(0, contentH - (LIST_BOTTOM - LIST_TOP));
        scroll = Mth.clamp(scroll, 0, maxScroll);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        // Each wheel notch moves 16 px, and a positive dy (wheel up) lowers scroll toward the top.
        scroll = Mth.clamp(scroll - (int) (dy * 16), 0, maxScroll);
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only the left button acts, and only when the last render found a row under the mouse.
        if (event.button() == 0 && hovered >= 0 && hovered < entries.size()) {
            ClientPacketDistributor.sendToServer(
                    new RevertSelectPayload(entries.get(hovered).minor()));
            onClose();
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    // Plain translucent dim instead of the default screen background.
    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mx, int my, float partial) {
        g.fill(0, 0, this.width, this.height, 0x55101014);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partial) {
        extractBackground(g, mx, my, partial);
        g.blit(RenderPipelines.GUI_TEXTURED, PANEL, left, top, 0, 0, PW, PH, 256, 256);

        int lx = left + TEXT_L;
        int rx = left + TEXT_R;

        // Title on a translucent band.
        g.fill(lx - 3, top + BAR_Y, rx + 3, top + BAR_Y + BAR_H, BAR);
        g.text(font, Component.literal("PATCH RETRACTION").withStyle(ChatFormatting.BOLD),
                lx + 1, top + TITLE_Y, RED, true);
        g.text(font, "Spend your coin to undo one.", lx, top + SUB_Y, INK_SUB, false);
        // Divider line above the list.
        g.fill(lx, top + DIVIDER_Y, rx, top + DIVIDER_Y + 1, 0xFFC7B89A);

        int c0 = top + LIST_TOP, c1 = top + LIST_BOTTOM;
        // With no entries, only the placeholder is drawn; a click cannot select anything, because
        // mouseClicked also bounds hovered by the entry count.
        if (entries.isEmpty()) {
            g.centeredText(font, "Nothing to retract.", (lx + rx) / 2, (c0 + c1) / 2 - 4, INK_SUB);
            super.extractRenderState(g, mx, my, partial);
            return;
        }

        g.enableScissor(lx - 3, c0, rx + 6, c1);
        // Hover is worked out again each frame, so a row counts as hovered only while the mouse is
        // still on it.
        hovered = -1;
        int y = c0 - scroll;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            int h = e.height();
            // The hover band is clamped to the visible list area, so rows scrolled out of view
            // cannot be hovered. It also covers only 2 px of the 4 px gap below each row.
            boolean hov = mx >= lx - 3 && mx <= rx + 4
                    && my >= Math.max(y, c0) && my < Math.min(y + h - ROW_GAP + 2, c1);
            if (hov) hovered = i;
            // Rows wholly above or below the window are skipped, and the scissor clips any row
            // that straddles an edge.
            if (y + h >= c0 && y <= c1) {
                if (hov) {
                    // Translucent highlight behind the hovered row.
                    g.fill(lx - 3, y - 1, rx + 4, y + h - ROW_GAP + 1, 0x2EA83232);
                }
                g.text(font, hov ? Component.literal(e.header()).withStyle(ChatFormatting.BOLD)
                                : Component.literal(e.header()),
                        lx, y + ROW_PAD_TOP, hov ? RED_HOVER : INK_HEAD, false);
                int by = y + ROW_PAD_TOP + HEADER_H;
                for (String line : e.body()) {
                    g.text(font, line, lx + BODY_INDENT, by, INK, false);
                    by += BODY_LH;
                }
            }
            y += h;
        }
        g.disableScissor();

        if (maxScroll > 0) {
            int trackH = c1 - c0;
            // Thumb length is the track scaled by the visible share of the content, with a floor
            // of 16 px. With maxScroll 92, 184 * 184 / 276 gives 122.
            int barH = Math.max(16, trackH * trackH / (trackH + maxScroll));
            // The thumb moves over the rest of the track in proportion to scroll, so at scroll 92
            // it sits at c0 + 62 and its bottom meets c1.
            int barY = c0 + (trackH - barH) * scroll / maxScroll;
            int barX = rx + 6;
            g.fill(barX, c0, barX + 3, c1, 0x22000000);
            g.fill(barX, barY, barX + 3, barY + barH, 0xFF7A5230);
        }

        super.extractRenderState(g, mx, my, partial);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}

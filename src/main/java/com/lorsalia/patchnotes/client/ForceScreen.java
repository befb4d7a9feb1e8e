/*
 * Lets the player pick one of a list of options and reports the choice to the server. init parses
 * each "index|marked text" row into an Entry with wrapped body lines and derives maxScroll from
 * the summed entry heights. Each render frame lays the entries out from the scroll offset and
 * stores in hovered the row under the pointer; mouseClicked acts on that stored value, so only a
 * row found by the last frame can be picked. The parsed index, not the list position, is sent,
 * then the screen closes.
 */
package com.lorsalia.patchnotes.client;

import com.lorsalia.patchnotes.net.ForceSelectPayload;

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
 * The Patch Mandate, drawn on the same parchment clipboard as the notes. A dark
 * title plate sits at the top, the options scroll below it (scissored), and
 * clicking a hovered option sends its index to the server and closes the screen.
 */
public class ForceScreen extends Screen {
    private static final Identifier PANEL =
            Identifier.fromNamespaceAndPath("patchnotes", "textures/gui/clipboard.png");
    private static final int PW = 224;
    private static final int PH = 244;

    // Layout on the same plate texture as ClipboardScreen
    private static final int TEXT_L = 26;
    /**
     * A 172 px column; with the 8 px body indent, bodies wrap at 164 px.
     */
    private static final int TEXT_R = 198;
    /**
     * Offsets from the panel top: title plate 12 to 25, subtitle 29, divider 40, and the scrolling
     * list from 46 to 230, a 184 px viewport.
     */
    private static final int BAR_Y = 12;    // title plate
    private static final int BAR_H = 13;
    private static final int TITLE_Y = 15;
    private static final int SUB_Y = 29;
    private static final int DIVIDER_Y = 40;
    private static final int LIST_TOP = 46;
    private static final int LIST_BOTTOM = 230;
    /**
     * Row layout in pixels: 2 padding, 10 header, 9 per body line, 4 gap before the next row.
     */
    private static final int HEADER_H = 10;
    private static final int BODY_LH = 9;
    private static final int ROW_PAD_TOP = 2;
    private static final int ROW_GAP = 4;
    private static final int BODY_INDENT = 8;

    private static final int INK = 0xFF33291B;
    private static final int INK_HEAD = 0xFF231C10;
    private static final int INK_SUB = 0xFF2C2216;
    private static final int BAR = 0xDE1C0E0A;
    private static final int RED = 0xFFD24638;   // same red as the notes panel's accent
    private static final int RED_HOVER = 0xFF7A1414;
    private static final int GOOD = 0xFF2E6B2E;
    private static final int BAD = 0xFFA83232;

    private record Entry(int index, String header, List<Component> body) {
        /**
         * An empty body still reserves one line; e.g. three body lines give 2 + 10 + 27 + 4 = 43
         * px.
         */
        int height() { return ROW_PAD_TOP + HEADER_H + Math.max(1, body.size()) * BODY_LH + ROW_GAP; }
    }

    /**
     * Kept as given and parsed again on each init.
     */
    private final List<String> raw;
    private final List<Entry> entries = new ArrayList<>();

    private int left, top;
    private int scroll;
    private int maxScroll;
    /**
     * Position in entries rather than the server index; -1 when no row is under the pointer.
     */
    private int hovered = -1;

    public ForceScreen(List<String> rows) {
        super(Component.literal("Patch Mandate"));
        this.raw = rows;
    }

    @Override
    protected void init() {
        left = (width - PW) / 2;
        top = Math.max(4, (height - PH) / 2);
        // init also runs when the window is resized, so entries are rebuilt from scratch instead
        // of appended.
        entries.clear();
        int wrapW = TEXT_R - TEXT_L - BODY_INDENT;
        // Rows arrive as "<index>|<marked text>"; malformed rows are skipped.
        for (String row : raw) {
            int bar = row.indexOf('|');
            // E.g. "3|+Speed" yields index 3 and marked text "+Speed"; rows without '|' or with a
            // non-numeric prefix are dropped.
            if (bar < 0) continue;
            int index;
            try { index = Integer.parseInt(row.substring(0, bar)); }
            catch (NumberFormatException e) { continue; }
            String marked = row.substring(bar + 1);
            // Headers count accepted rows, so the first valid row is "Option 1" whatever its
            // index.
            entries.add(new Entry(index, "Option " + (entries.size() + 1), wrapMarked(marked, wrapW)));
        }
        // E.g. five 43 px entries total 215 px; less the 184 px viewport, maxScroll is 31.
        int contentH = entries.stream().mapToInt(Entry::height).sum();
        maxScroll = Math.max(0, contentH - (LIST_BOTTOM - LIST_TOP));
        // Keeps an existing offset in range after a re-init.
        scroll = Mth.clamp(scroll, 0, maxScroll);
    }

    /**
     * Same markers as the notes panel: a green {@code +} for added, a red {@code -}
     * for removed, and {@code ~} for plain text without a marker. Anything else wraps
     * as body copy.
     */
    private List<Component> wrapMarked(String raw, int wrapW) {
        List<Component> out = new ArrayList<>();
        // An empty row still gets one blank body line.
        if (raw.isEmpty()) { out.add(Component.empty()); return out; }
        char m = raw.charAt(0);
        String text = raw.substring(1);
        // No recognised marker: the whole string, first character included, wraps in plain ink.
        if (m != '+' && m != '-' && m != '~') {
            for (String piece : TextWrap.wrap(font, raw, wrapW)) {
                out.add(Component.literal(piece).withColor(INK));
            }
            return out;
        }
        String prefix = (m == '+') ? "+ " : (m == '-') ? "- " : "";
        int pColor = (m == '+') ? GOOD : (m == '-') ? BAD : INK;
        // The prefix width comes off the wrap budget, with a 20 px floor.
        int budget = Math.max(20, wrapW - font.width(prefix));
        List<String> pieces = TextWrap.wrap(font, text, budget);
        for (int i = 0; i < pieces.size(); i++) {
            // Only the first piece carries the tinted prefix; later pieces start flush.
            if (i == 0) {
                out.add(Component.literal(prefix).withColor(pColor)
                        .append(Component.literal(pieces.get(0)).withColor(INK)));
            } else {
                out.add(Component.literal(pieces.get(i)).withColor(INK));
            }
        }
        return out;
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        // 16 px per wheel unit; positive dy scrolls toward the top.
        scroll = Mth.clamp(scroll - (int) (dy * 16), 0, maxScroll);
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mx = event.x();
        double my = event.y();
        int button = event.button();
        // The range check keeps hovered a valid position in entries before it is read.
        if (button == 0 && hovered >= 0 && hovered < entries.size()) {
            ClientPacketDistributor.sendToServer(new ForceSelectPayload(entries.get(hovered).index()));
            onClose();
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mx, int my, float partial) {
        // Translucent dark wash over the whole screen.
        g.fill(0, 0, width, height, 0x55101014);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partial) {
        // Drawn explicitly first so the wash lies beneath the plate.
        extractBackground(g, mx, my, partial);
        g.blit(RenderPipelines.GUI_TEXTURED, PANEL,
                left, top, 0, 0, PW, PH, 256, 256);
        int lx = left + TEXT_L, rx = left + TEXT_R;

        // Dark title plate with the red title on it.
        g.fill(lx - 3, top + BAR_Y, rx + 3, top + BAR_Y + BAR_H, BAR);
        g.text(font, Component.literal("PATCH MANDATE").withStyle(ChatFormatting.BOLD),
                lx + 1, top + TITLE_Y, RED, true);
        g.text(font, "The Committee offers three options.", lx, top + SUB_Y, INK_SUB, false);
        g.fill(lx, top + DIVIDER_Y, rx, top + DIVIDER_Y + 1, 0xFFC7B89A);

        int c0 = top + LIST_TOP, c1 = top + LIST_BOTTOM;
        // With no parsed rows, a placeholder is shown and the list, hover and scroll bar are
        // skipped.
        if (entries.isEmpty()) {
            g.centeredText(font, "Nothing on offer.", (lx + rx) / 2, (c0 + c1) / 2 - 4, INK_SUB);
            super.extractRenderState(g, mx, my, partial);
            return;
        }

        g.enableScissor(lx - 3, c0, rx + 6, c1);
        // Reset each frame and found again while laying out the rows.
        hovered = -1;
        int y = c0 - scroll;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            int h = e.height();
            // The hover band is clamped to the viewport, so a scrolled-out row cannot match, and
            // ends 2 px before the row's bottom; if bands overlap, the later row wins.
            boolean hov = mx >= lx - 3 && mx <= rx + 4
                    && my >= Math.max(y, c0) && my < Math.min(y + h - ROW_GAP + 2, c1);
            if (hov) hovered = i;
            // Only rows overlapping the viewport are drawn; the scissor trims partial ones.
            if (y + h >= c0 && y <= c1) {
                if (hov) g.fill(lx - 3, y - 1, rx + 4, y + h - ROW_GAP + 1, 0x2EA83232);
                // Header turns bold and red on hover.
                g.text(font, hov
                        ? Component.literal(e.header()).withStyle(ChatFormatting.BOLD)
                        : Component.literal(e.header()),
                        lx, y + ROW_PAD_TOP, hov ? RED_HOVER : INK_HEAD, false);
                // Body lines start under the header, indented by BODY_INDENT.
                int by = y + ROW_PAD_TOP + HEADER_H;
                for (Component line : e.body()) {
                    g.text(font, line, lx + BODY_INDENT, by, INK, false);
                    by += BODY_LH;
                }
            }
            // Advances by the full height even for skipped rows, so later rows keep their
            // positions.
            y += h;
        }
        g.disableScissor();

        if (maxScroll > 0) {
            int trackH = c1 - c0;
            // Thumb scales with the visible share, at least 16 px; e.g. maxScroll 31 gives
            // 184*184/215 = 157 px.
            int barH = Math.max(16, trackH * trackH / (trackH + maxScroll));
            int barY = c0 + (trackH - barH) * scroll / maxScroll;
            int barX = rx + 6;
            g.fill(barX, c0, barX + 3, c1, 0x22000000);
            g.fill(barX, barY, barX + 3, barY + barH, 0xFF7A5230);
        }
        // Called last so anything the base screen draws lands on top.
        super.extractRenderState(g, mx, my, partial);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the mandate is open.
        return false;
    }
}

/*
 * Shows a scrollable, tabbed view of patch notes while the game keeps running behind it. init
 * centres the plate and measures the tab labels. wrappedLines turns the selected tab's marked
 * strings into styled, wrapped lines, and both clampScroll and every render frame rebuild that
 * list from the current data. The selected tab, the scroll offset and maxScroll are shared state:
 * each change of tab, data or layout resets or clamps the offset through clampScroll, so it stays
 * within 0..maxScroll.
 */
package com.lorsalia.patchnotes.client;

import com.lorsalia.patchnotes.net.ClipboardPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

/**
 * The patch notes, drawn on the parchment clipboard texture with three tabs:
 * <b>Current</b>, <b>Active</b> and <b>History</b>, taken from the matching
 * {@link ClipboardPayload} sections.
 *
 * <p>Each line starts with a layout marker: {@code #} section heading, {@code +}
 * added, {@code -} removed, {@code ~} plain; anything else wraps as body copy.
 * The strings are rendered as they arrive, without localization.</p>
 */
public class ClipboardScreen extends Screen {
    private static final Identifier PANEL =
            Identifier.fromNamespaceAndPath("patchnotes", "textures/gui/clipboard.png");
    /**
     * Panel size in GUI pixels; the blit reads this region from the top-left of a 256x256 texture,
     * and init centres it on screen.
     */
    private static final int PW = 224;
    private static final int PH = 244;

    // Text area inside the panel
    private static final int TEXT_L = 32;
    /**
     * TEXT_L and TEXT_R bound a 170 px text column used for wrapping, the divider and the
     * right-aligned version tag; the scroll bar sits 6 px past TEXT_R.
     */
    private static final int TEXT_R = 202;
    /**
     * Offsets from the panel top: tab labels at 40, the divider at 54, and the scrolling body from
     * 60 to 226, a 166 px viewport.
     */
    private static final int TAB_Y = 40;
    private static final int DIVIDER_Y = 54;
    private static final int BODY_TOP = 60;
    private static final int BODY_BOTTOM = 226;
    /**
     * Every wrapped line takes 10 px, so scroll limits are the line count times this.
     */
    private static final int LINE_H = 10;

    /**
     * Indexes 0, 1 and 2 map to current, active and history in sectionSource.
     */
    private static final String[] TABS = {"Current", "Active", "History"};

    // Ink palette
    private static final int BODY = 0xFF33291B;
    private static final int HEADER = 0xFF1E140A;
    private static final int FAINT = 0xFF9A8A70;
    private static final int GOOD = 0xFF2E6B2E;
    private static final int BAD = 0xFFA83232;
    /**
     * Used for the selected tab's label and underline; the tab's wash behind it uses the same RGB
     * at low alpha.
     */
    private static final int ACCENT = 0xFFD24638;

    /**
     * Replaced as a whole by accept; this class only reads it.
     */
    private ClipboardPayload data;
    private int tab = 0;
    /**
     * Pixels scrolled down from the top of the body, kept within 0..maxScroll.
     */
    private int scroll = 0;
    private int maxScroll = 0;
    /**
     * -1 when the pointer is over no tab; recomputed at the start of each render.
     */
    private int hoveredTab = -1;

    private int left, top;
    /**
     * Left edge and measured width of each label, filled in by init and shared by hit-testing and
     * drawing.
     */
    private final int[] tabX = new int[TABS.length];
    private final int[] tabW = new int[TABS.length];

    public ClipboardScreen(ClipboardPayload data) {
        super(Component.literal("Patch Notes"));
        this.data = data;
    }

    /** Replace the shown data and reflow. */
    public void accept(ClipboardPayload payload) {
        // The new content may be shorter, so the view returns to the top and maxScroll is
        // recomputed from the new line count.
        this.data = payload;
        this.scroll = 0;
        clampScroll();
    }

    @Override
    protected void init() {
        left = (width - PW) / 2;
        // top never goes above 4 px, even in a window shorter than the plate; left has no such
        // floor.
        top = Math.max(4, (height - PH) / 2);
        // Tab row: measure the labels, lay them out across the text area.
        int x = left + TEXT_L;
        // Labels start at the column's left edge, 16 px apart; e.g. widths 40 and 35 put the tabs
        // at x, x+56 and x+107.
        for (int i = 0; i < TABS.length; i++) {
            int w = font.width(TABS[i]);
            tabX[i] = x;
            tabW[i] = w;
            x += w + 16;
        }
        // The constructor leaves maxScroll at 0, so this is the first place it is computed from
        // the wrapped data.
        clampScroll();
    }

    /** The selected tab's raw lines. */
    private List<String> sectionSource() {
        // Any tab value other than 1 or 2 falls back to the current section.
        return switch (tab) {
            case 1 -> data.active();
            case 2 -> data.history();
            default -> data.current();
        };
    }

    /** Wrap the selected tab into styled lines. */
    private List<Component> wrappedLines() {
        // The width of the text area.
        int wrapW = TEXT_R - TEXT_L;
        // Headings and unmarked lines wrap at the full column width; marked lines give up room for
        // their prefix.
        List<Component> out = new ArrayList<>();
        for (String raw : sectionSource()) {
            // An empty string has no marker, so it becomes a blank spacer line.
            if (raw.isEmpty()) { out.add(Component.empty()); continue; }
            char m = raw.charAt(0);
            // The marker is dropped here; the default branch wraps raw instead, so an unknown
            // first character stays visible.
            String text = raw.substring(1);
            switch (m) {
                case '#' -> {
                    // A bare '#' gives a blank line rather than an empty heading.
                    if (text.isEmpty()) { out.add(Component.empty()); break; }
                    for (String piece : TextWrap.wrap(font, text, wrapW)) {
                        out.add(Component.literal(piece)
                                .withStyle(ChatFormatting.BOLD).withColor(HEADER));
                    }
                }
                case '+', '-', '~' -> {
                    String prefix = switch (m) {
                        case '+' -> "+ ";
                        case '-' -> "- ";
                        default -> "";
                    };
                    int color = (m == '+') ? GOOD : (m == '-') ? BAD : BODY;
                    // The prefix width comes off the wrap budget, with a 20 px floor; e.g. if "+ "
                    // measured 8 px, the text would wrap at 162 px.
                    int budget = Math.max(20, wrapW - font.width(prefix));
                    List<String> pieces = TextWrap.wrap(font, text, budget);
                    for (int i = 0; i < pieces.size(); i++) {
                        // Only the first piece carries the tinted prefix; the text stays in BODY
                        // ink and later pieces start flush at the column edge.
                        if (i == 0) {
                            out.add(Component.literal(prefix).withColor(color)
                                    .append(Component.literal(pieces.get(0)).withColor(BODY)));
                        } else {
                            out.add(Component.literal(pieces.get(i)).withColor(BODY));
                        }
                    }
                }
                default -> {
                    for (String piece : TextWrap.wrap(font, raw, wrapW)) {
                        out.add(Component.literal(piece).withColor(BODY));
                    }
                }
            }
        }
        return out;
    }

    private int bodyTop() { return top + BODY_TOP; }
    private int bodyBottom() { return top + BODY_BOTTOM; }

    private void clampScroll() {
        // E.g. 30 wrapped lines give 300 px; less the 166 px viewport, maxScroll becomes 134.
        int total = wrappedLines().size() * LINE_H;
        maxScroll = Math.max(0, total - (bodyBottom() - bodyTop()));
        scroll = Mth.clamp(scroll, 0, maxScroll);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mx = event.x(), my = event.y();
        int button = event.button();
        // Only the primary button switches tabs; other buttons and clicks off the tab row go to
        // the default handling.
        if (button == 0) {
            int y = top + TAB_Y;
            for (int i = 0; i < TABS.length; i++) {
                // The hit box pads each label 4 px left and right and runs from 3 px above to 12
                // px below its top.
                if (mx >= tabX[i] - 4 && mx <= tabX[i] + tabW[i] + 4
                        && my >= y - 3 && my <= y + 12) {
                    // Clicking the tab already shown keeps the scroll offset but still consumes
                    // the click.
                    if (tab != i) {
                        tab = i;
                        scroll = 0;
                        clampScroll();
                    }
                    return true;
                }
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        // Positive dy scrolls toward the top; each unit is 15 px after truncation, e.g. dy 1.0
        // lowers scroll by 15.
        scroll = Mth.clamp(scroll - (int) (dy * (LINE_H * 1.5)), 0, maxScroll);
        return true;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mx, int my, float partial) {
        // Empty so the world stays visible behind the clipboard.
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partial) {
        // Resolve hover for the tab row before drawing it.
        hoveredTab = -1;
        // Same hit box as mouseClicked, so hover and clicks agree.
        int ty = top + TAB_Y;
        for (int i = 0; i < TABS.length; i++) {
            if (mx >= tabX[i] - 4 && mx <= tabX[i] + tabW[i] + 4
                    && my >= ty - 3 && my <= ty + 12) hoveredTab = i;
        }

        // The parchment plate itself.
        g.blit(RenderPipelines.GUI_TEXTURED, PANEL,
                left, top, 0, 0, PW, PH, 256, 256);

        // ---- Tab row ----
        for (int i = 0; i < TABS.length; i++) {
            boolean sel = (i == tab);
            // The selected tab gets a faint red wash; a hovered unselected tab darkens from FAINT
            // to BODY.
            if (sel) g.fill(tabX[i] - 4, ty - 3, tabX[i] + tabW[i] + 4, ty + 11, 0x1FD24638);
            int col = sel ? ACCENT : ((i == hoveredTab) ? BODY : FAINT);
            MutableComponent label =
                    Component.literal(TABS[i]);
            if (sel) label.withStyle(ChatFormatting.BOLD);
            g.text(font, label, tabX[i], ty, col, false);
            if (sel) g.fill(tabX[i] - 2, ty + 10, tabX[i] + tabW[i] + 2, ty + 11, ACCENT);
        }
        // Version tag, right-aligned on the tab line.
        String ver = "v" + data.version();
        // Right-aligned by subtracting the string's width from the column's right edge.
        g.text(font, ver, left + TEXT_R - font.width(ver), ty, FAINT, false);

        // ---- Divider ----
        g.fill(left + TEXT_L, top + DIVIDER_Y, left + TEXT_R, top + DIVIDER_Y + 1, 0xFFC7B89A);

        // ---- Body: scrollable, clipped by the scissor ----
        int cx = left + TEXT_L;
        int c0 = bodyTop(), c1 = bodyBottom();
        // The clip is 2 px wider on the left and 4 px on the right than the column.
        g.enableScissor(cx - 2, c0, left + TEXT_R + 4, c1);
        // The first line starts above the viewport by the scroll offset.
        int ly = c0 - scroll;
        for (Component seq : wrappedLines()) {
            // Lines wholly outside the viewport are skipped; partly visible ones are drawn and cut
            // by the scissor.
            if (ly + LINE_H >= c0 && ly <= c1) {
                g.text(font, seq, cx, ly, BODY, false);
            }
            ly += LINE_H;
        }
        g.disableScissor();

        // Scroll bar to the right of the body.
        if (maxScroll > 0) {
            int trackH = c1 - c0;
            // The thumb scales with the visible share of content, at least 18 px; e.g. a 166 px
            // track and maxScroll 134 give 91 px, and at scroll 134 barY is c0+75, so the thumb
            // ends at c1.
            int barH = Math.max(18, trackH * trackH / (trackH + maxScroll));
            int barY = c0 + (trackH - barH) * scroll / maxScroll;
            int barX = left + TEXT_R + 6;
            g.fill(barX, c0, barX + 3, c1, 0x22000000);
            g.fill(barX, barY, barX + 3, barY + barH, 0xFF7A5230);
        }

        // Signature stamp with obfuscated flourishes, fixed at the bottom.
        MutableComponent stamp =
                Component.literal("~ ").withStyle(ChatFormatting.OBFUSCATED)
                        .append(Component.literal("The Patch Committee")
                                .withStyle(ChatFormatting.ITALIC))
                        .append(Component.literal(" ~").withStyle(ChatFormatting.OBFUSCATED));
        int sw = font.width(stamp);
        // Centred across the plate width, 12 px above its bottom edge.
        g.text(font, stamp, left + (PW - sw) / 2, top + PH - 12, 0xFF8A7A62, false);

        // Called last so anything the base screen draws lands on top of the plate.
        super.extractRenderState(g, mx, my, partial);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the notes are open.
        return false;
    }
}

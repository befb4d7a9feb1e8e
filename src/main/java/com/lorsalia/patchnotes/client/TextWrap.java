package com.lorsalia.patchnotes.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;

/** Wraps a string to a pixel width at word boundaries (for the clipboard pane). */
final class TextWrap {
    private TextWrap() {}

    static List<String> wrap(Font font, String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        // Empty text still yields one empty line, so every entry has at least one body line.
        if (text.isEmpty()) { lines.add(""); return lines; }
        String[] words = text.trim().split("\\s+");
        // Glue lone +/-N tokens back to the previous word so a wrap never
        // orphans a number on its own line (e.g. "Hunger decays" + "+120%").
        List<String> tokens = new ArrayList<>();
        for (String w : words) {
            // A sign token that opens the text stays as its own token, since there is no earlier
            // word to attach it to.
            if (!tokens.isEmpty() && isSignToken(w)) {
                int last = tokens.size() - 1;
                tokens.set(last, tokens.get(last) + " " + w);
            } else {
                tokens.add(w);
            }
        }
        StringBuilder cur = new StringBuilder();
        for (String tok : tokens) {
            String attempt = cur.isEmpty() ? tok : cur + " " + tok;
            // A single token wider than maxWidth still takes a whole line; words are never broken
            // mid-word.
            if (cur.length() > 0 && font.width(attempt) > maxWidth) {
                lines.add(cur.toString());
                cur = new StringBuilder(tok);
            } else {
                cur = new StringBuilder(attempt);
            }
        }
        lines.add(cur.toString());
        return lines;
    }

    /** A token like +30% or -15: a sign followed by a digit. */
    private static boolean isSignToken(String w) {
        return w.length() >= 2 && (w.charAt(0) == '-' || w.charAt(0) == '+') && Character.isDigit(w.charAt(1));
    }
}

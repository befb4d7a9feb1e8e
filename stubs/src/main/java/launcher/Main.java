// Stand-in for the game (Minecraft): the launcher's main, reading typed lines as the player's input.
package launcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import net.minecraft.world.item.ItemStack;

/**
 * Usage: Main [gameDir] (default "run"). Typed lines: /command, chat text, or a host word:
 * create | tick N | use | slot N | inv | screen | click X Y | scroll X Y AMOUNT | close | frame | config | quit
 * (-Dlauncher.jei=true loads JEI's stand-in as the mod "jei").
 */
public class Main {
    public static void main(String[] args) throws Exception {
        Game game = new Game(Path.of(args.length > 0 ? args[0] : "run"));
        if (game.mc.gui.screen() == null) {
            game.startServer();
        } else {
            System.out.println("New world: type 'screen' to see the create-world screen, 'create' to create the world.");
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+");
            try {
                if (game.server == null && !w[0].equals("create") && !w[0].equals("screen") && !w[0].equals("click") && !w[0].equals("quit")) {
                    System.out.println("Create the world first.");
                    continue;
                }
                switch (w[0]) {
                    case "" -> {}
                    case "create" -> game.startServer();
                    case "tick" -> game.tick(Integer.parseInt(w[1]));
                    case "use" -> game.use();
                    case "slot" -> game.player.getInventory().setSelectedSlot(Integer.parseInt(w[1]));
                    case "inv" -> {
                        var items = game.player.getInventory().getNonEquipmentItems();
                        for (int i = 0; i < items.size(); i++) {
                            ItemStack s = items.get(i);
                            if (!s.isEmpty()) System.out.println("[inv] " + i + ": " + s.getCount() + " x " + s.getHoverName().getString());
                        }
                    }
                    case "screen" -> game.printScreen();
                    case "click" -> game.click(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                    case "scroll" -> game.scroll(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Double.parseDouble(w[3]));
                    case "close" -> { // the Escape key
                        if (game.mc.gui.screen() != null) game.mc.gui.screen().onClose();
                    }
                    case "frame" -> game.frame();
                    case "config" -> game.openModConfig();
                    case "quit" -> {
                        if (game.server != null) game.stop();
                        return;
                    }
                    default -> {
                        if (line.startsWith("/")) game.command(line.trim().substring(1));
                        else game.chat(line.trim());
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
        if (game.server != null) game.stop();
    }
}

// Stand-in (stubs/): stand-in sunucunun konsolu. Standart girdiden satır okur: düz satır bir konsol komutudur,
// birkaç fiil de oyuncuların ve dünyanın yaptığını yapar (README'deki listeye bakın).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

public final class Console {

    private static final List<String> PLAYER_VERBS =
            List.of("quit", "as", "tab", "click", "hit", "shoot", "fall", "world", "gamemode", "papi");

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 0 ? args[0] : "run"));
        server.start();
        Server.print("[Sunucu] hazır; çıkmak için: stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.strip().equals("stop")) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            Server.print("> " + line.strip());
            try {
                handle(server, line.stripLeading());
            } catch (RuntimeException e) {
                Server.print("[Sunucu] hata: " + e);
            }
        }
        server.stop();
    }

    private static void handle(Server server, String line) {
        String[] words = line.split(" +", 3);
        Player player = words.length > 1 ? server.getPlayer(words[1]) : null;
        if (PLAYER_VERBS.contains(words[0]) && player == null) {
            Server.print("[Sunucu] çevrimiçi oyuncu yok: " + (words.length > 1 ? words[1] : ""));
            return;
        }
        switch (words[0]) {
            case "join" -> server.join(words[1], words.length > 2 ? List.of(words[2].split(" +")) : List.of());
            case "quit" -> server.quit(player);
            case "as" -> server.dispatchCommand(player, words[2]);
            case "tab" -> Server.print("[Sunucu] öneriler: " + server.tabComplete(player, words[2]));
            case "click" -> server.click(player, Integer.parseInt(words[2]));
            case "hit" -> server.damage(new EntityDamageByEntityEvent(server.getPlayer(words[2]), player));
            case "shoot" -> server.damage(new EntityDamageByEntityEvent(new Projectile(server.getPlayer(words[2])), player));
            case "fall" -> server.damage(new EntityDamageEvent(player, EntityDamageEvent.DamageCause.FALL));
            case "world" -> server.changeWorld(player, words[2]);
            case "gamemode" -> player.setGameMode(GameMode.valueOf(words[2].toUpperCase(Locale.ROOT)));
            case "tick" -> server.getScheduler().tick(Long.parseLong(words[1]));
            case "papi" -> Server.print("[" + player.getName() + "] " + PlaceholderAPI.setPlaceholders(player, words[2]));
            default -> server.dispatchCommand(server.getConsole(), line);
        }
    }
}

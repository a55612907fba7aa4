// Stand-in (stubs/): Paper sunucusunun yerine geçen küçük sunucu (sunucu yeniden yazılmaz, yalnızca eklentiyi çalıştırır).
// plugin.yml'i bulur, ana sınıfı oluşturur, plugins/<ad>/ veri klasörünü verir; XiaAPI, PlaceholderAPI ve sonra
// eklentiyi açar, durunca kapatır. Oyuncular, yetkiler, dünyalar, komutlar, olaylar ve tikler burada tutulur.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;
import org.Ixbenex.xiaAPI.XiaAPI;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File directory;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Set<String> defaultPermissions = new HashSet<>();

    public Server(File directory) {
        this.directory = directory;
    }

    public static synchronized void print(String line) {
        System.out.println(line);
    }

    public void start() throws IOException, ReflectiveOperationException {
        Bukkit.server = this;
        load(new XiaAPI(), "XiaAPI");
        load(new PlaceholderAPI(), "PlaceholderAPI");
        for (URL url : Collections.list(getClass().getClassLoader().getResources("plugin.yml"))) {
            Map<?, ?> description;
            try (InputStream in = url.openStream()) {
                description = new Yaml().load(in);
            }
            JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
            load(plugin, (String) description.get("name"));
            if (description.get("commands") instanceof Map<?, ?> declared) {
                // Only the command names are registered here, and any aliases in plugin.yml are
                // ignored, whereas Paper also maps each alias to the command.
                declared.keySet().forEach(name -> commands.put(String.valueOf(name), new PluginCommand(String.valueOf(name), plugin)));
            }
            if (description.get("permissions") instanceof Map<?, ?> declared) {
                declared.forEach((node, info) -> {
                    // Only a boolean true default gives the node to every player here; Paper also
                    // honours the op and not op defaults, which this stub ignores.
                    if (info instanceof Map<?, ?> map && Boolean.TRUE.equals(map.get("default"))) {
                        defaultPermissions.add(String.valueOf(node));
                    }
                });
            }
        }
        for (JavaPlugin plugin : List.copyOf(pluginManager.getPlugins())) {
            print("[Sunucu] " + plugin.getName() + " açılıyor");
            pluginManager.enablePlugin(plugin);
        }
    }

    private void load(JavaPlugin plugin, String name) {
        plugin.init(name, new File(directory, "plugins/" + name));
        pluginManager.addPlugin(plugin);
    }

    public void stop() {
        scheduler.awaitAsync();
        List<JavaPlugin> plugins = new ArrayList<>(pluginManager.getPlugins());
        Collections.reverse(plugins);
        plugins.forEach(pluginManager::disablePlugin);
        scheduler.shutdown();
        Bukkit.server = null;
        print("[Sunucu] durdu");
    }

    public String getName() {
        return "Paper";
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsole() {
        return console;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    /** Bir komut satırını ("/fly Alice" ya da "fly Alice") plugin.yml'deki komutun yürütücüsüne iletir. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] parts = line.strip().replaceFirst("^/", "").split(" +");
        PluginCommand command = getCommand(parts[0]);
        if (command == null || !command.getPlugin().isEnabled() || command.getExecutor() == null) {
            sender.sendMessage("Bilinmeyen komut: " + parts[0]);
            return false;
        }
        return command.getExecutor().onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    /** Yazılmakta olan bir komut satırı için sekme tamamlayıcının önerilerini verir. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] parts = line.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = getCommand(parts[0]);
        if (command == null || !command.getPlugin().isEnabled() || command.getTabCompleter() == null) {
            return List.of();
        }
        return command.getTabCompleter().onTabComplete(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    public Player join(String name, Collection<String> permissions) {
        Player player = new Player(name, getWorld("world"), new HashSet<>(permissions), defaultPermissions);
        players.put(name.toLowerCase(Locale.ROOT), player);
        print("[Sunucu] " + name + " oyuna katıldı, yetkiler: " + permissions);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        players.remove(player.getName().toLowerCase(Locale.ROOT));
        player.setOnline(false);
        pluginManager.callEvent(new PlayerQuitEvent(player));
        print("[Sunucu] " + player.getName() + " oyundan ayrıldı");
    }

    public Player getPlayer(String name) {
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    public Collection<Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    /** Çevrimiçi oyuncuyu, yoksa çevrimdışı modun UUID'siyle bir çevrimdışı oyuncuyu verir. */
    public OfflinePlayer getOfflinePlayer(String name) {
        Player online = getPlayer(name);
        if (online != null) {
            return online;
        }
        UUID uuid = OfflinePlayer.offlineUuid(name);
        return new OfflinePlayer() {
            @Override
            public UUID getUniqueId() {
                return uuid;
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public boolean isOnline() {
                return false;
            }
        };
    }

    /**
     * An unknown name makes and stores a new world in this stub, whereas Paper returns null for a
     * world that is not loaded.
     */
    public World getWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public void changeWorld(Player player, String worldName) {
        player.setWorld(getWorld(worldName));
        print("[Sunucu] " + player.getName() + " şimdi " + worldName + " dünyasında");
        pluginManager.callEvent(new PlayerChangedWorldEvent(player));
    }

    /** Hasar olayını dinleyicilere gönderir; hasar verildiyse true döner. */
    public boolean damage(EntityDamageEvent event) {
        pluginManager.callEvent(event);
        print("[Sunucu] " + event.getCause() + " hasarı " + (event.isCancelled() ? "iptal edildi" : "verildi"));
        return !event.isCancelled();
    }

    /** Oyuncunun açık menüsünde bir yuvaya tıklar; menü açık kalırsa son halini yazar. */
    public void click(Player player, int slot) {
        Inventory inventory = player.getOpenInventory();
        if (inventory == null) {
            print("[Sunucu] " + player.getName() + " için açık menü yok");
            return;
        }
        pluginManager.callEvent(new InventoryClickEvent(inventory, slot));
        if (player.getOpenInventory() == inventory) {
            print("[" + player.getName() + "] menü: " + inventory.describe());
        }
    }
}

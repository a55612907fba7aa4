/*
 * Handles /fly by checking the first argument against fixed keywords in order: no argument toggles
 * the sender's own flight, "gui"/"menu" and "trails"/"trail"/"efekt" open menus, "reload" needs
 * the admin permission, and "help" prints the help list. Any other argument is treated as a player
 * name whose flight is toggled, which needs the others or admin permission. Tab completion offers
 * the keywords and, for permitted senders, online player names.
 */
package org.Ixbenex.xiaFlight.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;

import org.Ixbenex.xiaAPI.command.XiaCommand;
import org.Ixbenex.xiaFlight.XiaFlight;
import org.Ixbenex.xiaFlight.gui.FlightMainMenu;
import org.Ixbenex.xiaFlight.gui.FlightTrailMenu;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlyCommand extends XiaCommand {

    private final XiaFlight plugin;

    public FlyCommand(XiaFlight plugin) {
        super("fly", "xiaflight.use", false);
        this.plugin = plugin;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // With no arguments only a player can toggle their own flight; the console is told to name
        // a target.
        if (args.length == 0) {
            if (sender instanceof Player player) {
                plugin.getFlightManager().toggleFlight(player);
            } else {
                sender.sendMessage("§cKonsol için kullanım: /fly <oyuncu>");
            }
            return;
        }

        // Lower-cased only for keyword matching; the player lookup further down still uses the
        // argument as typed.
        String first = args[0].toLowerCase(Locale.ROOT);

        // /fly gui
        if (first.equals("gui") || first.equals("menu")) {
            if (sender instanceof Player player) {
                new FlightMainMenu(plugin).open(player);
            } else {
                sender.sendMessage("§cBu komut konsoldan kullanılamaz.");
            }
            return;
        }

        // /fly trails
        if (first.equals("trails") || first.equals("trail") || first.equals("efekt")) {
            if (sender instanceof Player player) {
                new FlightTrailMenu(plugin).open(player);
            } else {
                sender.sendMessage("§cBu komut konsoldan kullanılamaz.");
            }
            return;
        }

        // /fly reload
        if (first.equals("reload")) {
            // Reload needs xiaflight.admin on top of the command's base permission and calls the
            // plugin's own reload path.
            if (!sender.hasPermission("xiaflight.admin")) {
                sender.sendMessage(plugin.getXiaLanguageManager().getMessage("admin.no-perm"));
                return;
            }
            plugin.onXiaReload();
            sender.sendMessage(plugin.getXiaLanguageManager().getMessage("admin.reload"));
            return;
        }

        // /fly help
        if (first.equals("help")) {
            sendHelp(sender);
            return;
        }

        // /fly <oyuncu> - Diğer oyuncunun uçuşunu aç/kapat yetkisi
        if (sender.hasPermission("xiaflight.others") || sender.hasPermission("xiaflight.admin")) {
            Player target = Bukkit.getPlayer(args[0]);
            if (target == null || !target.isOnline()) {
                sender.sendMessage("§cOyuncu bulunamadı veya çevrimdışı: §e" + args[0]);
                return;
            }
            // toggleFlight returns the target's new state, and that value picks the enabled or
            // disabled message.
            boolean enabled = plugin.getFlightManager().toggleFlight(target);
            if (enabled) {
                sender.sendMessage(plugin.getXiaLanguageManager().getMessage("flight.enabled-other", "{player}", target.getName()));
            } else {
                sender.sendMessage(plugin.getXiaLanguageManager().getMessage("flight.disabled-other", "{player}", target.getName()));
            }
        } else {
            sender.sendMessage(plugin.getXiaLanguageManager().getMessage("admin.no-perm"));
        }
    }

    @Override
    public void sendHelp(CommandSender sender) {
        // If the configured help list is missing or empty, the parent class's default help is
        // shown instead.
        List<Component> help = plugin.getXiaLanguageManager().getMessageList("admin.help");
        if (help == null || help.isEmpty()) {
            super.sendHelp(sender);
            return;
        }
        for (Component c : help) {
            sender.sendMessage(c);
        }
    }

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Suggestions are given only for the first argument; "reload" and "help" appear only for
        // admins, even though "help" runs for anyone.
        if (args.length == 1) {
            List<String> list = new ArrayList<>();
            list.add("gui");
            list.add("trails");
            if (sender.hasPermission("xiaflight.admin")) {
                list.add("reload");
                list.add("help");
            }
            if (sender.hasPermission("xiaflight.others")) {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    list.add(p.getName());
                }
            }
            // Both the prefix and each candidate are lower-cased, so typing "Gu" still suggests
            // "gui" and player names match regardless of case.
            String prefix = args[0].toLowerCase(Locale.ROOT);
            return list.stream()
                    .filter(s -> s.toLowerCase(Locale.ROOT).startsWith(prefix))
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }
}

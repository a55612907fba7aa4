/*
 * Handles /tempfly, which reads and changes a player's timed flight balance through the
 * FlightManager's FlightData records. With no argument or "balance", it shows either the sender's
 * balance or a named player's balance. The admin subcommands give/add, take/remove and set parse a
 * duration, change the record and then save all flight data at once. Any other subcommand prints
 * usage, and tab completion suggests subcommands, online names and sample durations in turn.
 */
package org.Ixbenex.xiaFlight.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.Ixbenex.xiaAPI.command.XiaCommand;
import org.Ixbenex.xiaFlight.XiaFlight;
import org.Ixbenex.xiaFlight.model.FlightData;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TempFlyCommand extends XiaCommand {

    private final XiaFlight plugin;

    public TempFlyCommand(XiaFlight plugin) {
        super("tempfly", "xiaflight.tempfly", false);
        this.plugin = plugin;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // "balance" is matched case-insensitively, and an empty argument list takes the same
        // branch, reporting the sender's own balance.
        if (args.length == 0 || args[0].equalsIgnoreCase("balance")) {
            OfflinePlayer target = null;
            // A second argument looks the player up by name even if they are offline; a console
            // sender without a name gets the usage line.
            if (args.length >= 2) {
                target = Bukkit.getOfflinePlayer(args[1]);
            } else if (sender instanceof Player p) {
                target = p;
            }

            if (target == null) {
                sender.sendMessage("§cKullanım: /tempfly balance [oyuncu]");
                return;
            }

            // The balance comes from the record getOrCreate returns for the player's UUID, so
            // players who are not online can be looked up as well.
            FlightData data = plugin.getFlightManager().getOrCreate(target.getUniqueId());
            // Permanent flight shows the language file's "infinite" text; otherwise the remaining
            // seconds are formatted for display.
            String timeStr = data.isPermanent() 
                    ? plugin.getXiaLanguageManager().getRawMessage("tempfly.infinite")
                    : plugin.getFlightManager().formatDuration(data.getRemainingSeconds());

            // Comparing the target with the sender picks the self or other message. getName can be
            // null for a player the server has never seen, so the name as typed is used instead.
            if (target.equals(sender)) {
                sender.sendMessage(plugin.getXiaLanguageManager().getMessage("tempfly.balance", "{time}", timeStr));
            } else {
                sender.sendMessage(plugin.getXiaLanguageManager().getMessage("tempfly.balance-other", 
                        "{player}", target.getName() != null ? target.getName() : args[1],
                        "{time}", timeStr));
            }
            return;
        }

        String sub = args[0].toLowerCase(Locale.ROOT);
        // "add" and "remove" are aliases for "give" and "take", and the switch below groups them
        // the same way.
        if (List.of("give", "add", "take", "remove", "set").contains(sub)) {
            if (!sender.hasPermission("xiaflight.admin")) {
                sender.sendMessage(plugin.getXiaLanguageManager().getMessage("admin.no-perm"));
                return;
            }

            // Each of these needs a player and a duration, for example "/tempfly give Steve 2h".
            if (args.length < 3) {
                sender.sendMessage("§eKullanım: §f/tempfly " + sub + " <oyuncu> <süre>");
                sender.sendMessage("§7Örnek süreler: §e10m, 2h, 1d, 30s");
                return;
            }

            OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
            long seconds = plugin.getFlightManager().parseDuration(args[2]);
            // Any parsed result of zero or less is rejected, so "set 0" or an unreadable value
            // such as "abc" never reaches the record.
            if (seconds <= 0) {
                sender.sendMessage("§cGeçersiz süre formatı! (Örn: 10m, 2h, 1d)");
                return;
            }

            FlightData data = plugin.getFlightManager().getOrCreate(target.getUniqueId());
            // Formatted once and reused in whichever message the switch sends.
            String formattedTime = plugin.getFlightManager().formatDuration(seconds);

            switch (sub) {
                case "give", "add" -> {
                    data.addSeconds(seconds);
                    sender.sendMessage(plugin.getXiaLanguageManager().getMessage("tempfly.time-given",
                            "{player}", target.getName() != null ? target.getName() : args[1],
                            "{time}", formattedTime));
                }
                case "take", "remove" -> {
                    data.takeSeconds(seconds);
                    sender.sendMessage(plugin.getXiaLanguageManager().getMessage("tempfly.time-taken",
                            "{player}", target.getName() != null ? target.getName() : args[1],
                            "{time}", formattedTime));
                }
                case "set" -> {
                    data.setRemainingSeconds(seconds);
                    sender.sendMessage(plugin.getXiaLanguageManager().getMessage("tempfly.time-set",
                            "{player}", target.getName() != null ? target.getName() : args[1],
                            "{time}", formattedTime));
                }
            }
            // Hemen kaydet
            plugin.getFlightManager().saveAll();
        } else {
            // An unrecognised subcommand falls through to usage text, and the management line is
            // shown only to admins.
            sender.sendMessage("§e/tempfly balance [oyuncu] §7- Süre sorgular.");
            if (sender.hasPermission("xiaflight.admin")) {
                sender.sendMessage("§e/tempfly give/take/set <oyuncu> <süre> §7- Süre yönetimi.");
            }
        }
    }

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (args.length == 1) {
            // The aliases "add" and "remove" are not suggested, though execute accepts them. The
            // candidates are already lower-case, so a lower-cased prefix is enough.
            List<String> list = new ArrayList<>(List.of("balance"));
            if (sender.hasPermission("xiaflight.admin")) {
                list.addAll(List.of("give", "take", "set"));
            }
            String prefix = args[0].toLowerCase(Locale.ROOT);
            return list.stream().filter(s -> s.startsWith(prefix)).collect(Collectors.toList());
        }
        if (args.length == 2) {
            // Only online names are suggested, although execute also accepts offline players typed
            // by hand.
            return Bukkit.getOnlinePlayers().stream()
                    .map(Player::getName)
                    .filter(n -> n.toLowerCase(Locale.ROOT).startsWith(args[1].toLowerCase(Locale.ROOT)))
                    .collect(Collectors.toList());
        }
        // Sample durations are offered only to admins, since only the management subcommands take
        // a third argument.
        if (args.length == 3 && sender.hasPermission("xiaflight.admin")) {
            return List.of("10m", "30m", "1h", "2h", "1d", "7d").stream()
                    .filter(s -> s.startsWith(args[2].toLowerCase(Locale.ROOT)))
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }
}

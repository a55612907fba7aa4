/*
 * Handles /flyspeed for the sending player. With no argument it opens the speed menu. Otherwise it
 * reads one level from 1 to 5, stores it through the flight manager and confirms with a localized
 * message. Tab completion offers the five levels.
 */
package org.Ixbenex.xiaFlight.command;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.Ixbenex.xiaAPI.command.XiaCommand;
import org.Ixbenex.xiaFlight.XiaFlight;
import org.Ixbenex.xiaFlight.gui.FlightSpeedMenu;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlySpeedCommand extends XiaCommand {

    private final XiaFlight plugin;

    public FlySpeedCommand(XiaFlight plugin) {
        super("flyspeed", "xiaflight.use", true);
        this.plugin = plugin;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // The cast assumes a player sender; the superclass flag in the constructor is not shown to
        // enforce it here.
        Player player = (Player) sender;

        // /flyspeed - Hız menüsünü aç
        if (args.length == 0) {
            new FlightSpeedMenu(plugin).open(player);
            return;
        }

        // /flyspeed <1-5> - Hızı doğrudan ayarla
        int speed;
        try {
            speed = Integer.parseInt(args[0]);
        } catch (NumberFormatException e) {
            // A non-number becomes 0 so that it fails the range check below, which means "abc" and
            // "6" both get the same usage reply.
            speed = 0;
        }
        if (speed < 1 || speed > 5) {
            sender.sendMessage("§eKullanım: §f/flyspeed <1-5>");
            return;
        }

        // The tests show the level maps to a fly speed of a tenth of it (3 gives 0.3, 5 gives
        // 0.5), while the flight data keeps the level itself.
        plugin.getFlightManager().setPlayerSpeed(player, speed);
        player.sendMessage(plugin.getXiaLanguageManager().getMessage("flight.speed-updated", "{speed}", String.valueOf(speed)));
    }

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (args.length == 1) {
            // Filters by prefix, so an empty argument lists all five levels and "3" lists only
            // "3"; a second or later argument gets no suggestions.
            return List.of("1", "2", "3", "4", "5").stream()
                    .filter(s -> s.startsWith(args[0]))
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }
}

// Stand-in (stubs/): Paper sunucu API'sindeki komut yürütücü.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}

// Stand-in (stubs/): XiaAPI'nin komut tabanı: yetki ve yalnızca-oyuncu denetiminden sonra execute'u çağırır.
package org.Ixbenex.xiaAPI.command;

import java.util.Collections;
import java.util.List;

import net.kyori.adventure.text.minimessage.MiniMessage;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public abstract class XiaCommand implements CommandExecutor, TabCompleter {

    private final String name;
    private final String permission;
    private final boolean playerOnly;

    protected XiaCommand(String name, String permission, boolean playerOnly) {
        this.name = name;
        this.permission = permission;
        this.playerOnly = playerOnly;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (playerOnly && !(sender instanceof Player)) {
            sender.sendMessage(MiniMessage.miniMessage().deserialize("<red>Bu komut yalnızca oyuncular tarafından kullanılabilir.</red>"));
        } else if (permission != null && !sender.hasPermission(permission)) {
            sender.sendMessage(MiniMessage.miniMessage().deserialize("<red>Bu komutu kullanmak için yetkiniz yok.</red>"));
        } else {
            execute(sender, args);
        }
        return true;
    }

    public abstract void execute(CommandSender sender, String[] args);

    public void sendHelp(CommandSender sender) {
        sender.sendMessage(MiniMessage.miniMessage().deserialize("<yellow>Kullanım: /" + name + "</yellow>"));
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        return Collections.emptyList();
    }
}

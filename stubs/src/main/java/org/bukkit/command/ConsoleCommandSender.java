// Stand-in (stubs/): Paper sunucu API'sindeki konsol; her yetkiye sahiptir, yanıtları yazar.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {

    /** Konsola gelen düz metin yanıtlar (testler için). */
    public final List<String> messages = new ArrayList<>();

    @Override
    public void sendMessage(String message) {
        String plain = message.replaceAll("§.", "");
        messages.add(plain);
        Server.print("[Konsol] " + plain);
    }

    /**
     * Always true here; in Bukkit, permissions that default to false are denied even to the
     * console.
     */
    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}

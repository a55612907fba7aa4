// Stand-in (stubs/): XiaAPI'nin metin yardımcıları.
package org.Ixbenex.xiaAPI.utils;

import net.kyori.adventure.text.minimessage.MiniMessage;
import org.bukkit.entity.Player;

public final class TextUtils {

    private TextUtils() {
    }

    /** MiniMessage metnini oyuncunun aksiyon çubuğunda gösterir. */
    public static void sendActionBar(Player player, String miniMessage) {
        player.sendActionBar(MiniMessage.miniMessage().deserialize(miniMessage));
    }
}

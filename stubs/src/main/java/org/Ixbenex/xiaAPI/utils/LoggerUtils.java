// Stand-in (stubs/): XiaAPI'nin kayıtçısı; {0}, {1}… yerlerine verilen değerleri koyar.
package org.Ixbenex.xiaAPI.utils;

import org.bukkit.Server;

public class LoggerUtils {

    private final String name;

    public LoggerUtils(String name) {
        this.name = name;
    }

    private void log(String level, String message, Object... args) {
        for (int i = 0; i < args.length; i++) {
            message = message.replace("{" + i + "}", String.valueOf(args[i]));
        }
        Server.print("[" + name + "] " + level + " " + message);
    }

    public void info(String message, Object... args) {
        log("BİLGİ", message, args);
    }

    public void success(String message, Object... args) {
        log("BAŞARILI", message, args);
    }

    public void warn(String message, Object... args) {
        log("UYARI", message, args);
    }

    public void error(String message) {
        log("HATA", message);
    }

    public void error(String message, Throwable cause) {
        log("HATA", message + " (" + cause + ")");
    }
}

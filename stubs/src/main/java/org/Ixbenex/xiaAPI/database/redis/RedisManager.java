// Stand-in (stubs/): XiaAPI'nin Redis bağlantısı (Jedis havuzu).
package org.Ixbenex.xiaAPI.database.redis;

import org.bukkit.Server;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.exceptions.JedisException;

public class RedisManager {

    private final JedisPool pool;
    private volatile boolean connected;

    public RedisManager(String host, int port) {
        this.pool = new JedisPool(host, port);
    }

    public boolean connect() {
        try (Jedis jedis = pool.getResource()) {
            jedis.ping();
            connected = true;
            Server.print("[XiaAPI] Redis bağlantısı kuruldu");
        } catch (JedisException e) {
            Server.print("[XiaAPI] Redis'e bağlanılamadı: " + e.getMessage());
        }
        return connected;
    }

    public boolean isConnected() {
        return connected;
    }

    JedisPool getPool() {
        return pool;
    }

    public void close() {
        connected = false;
        pool.close();
    }
}

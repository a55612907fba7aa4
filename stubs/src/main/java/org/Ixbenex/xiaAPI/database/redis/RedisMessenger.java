// Stand-in (stubs/): XiaAPI'nin Redis yayın/abonelik aracı; her abonelik kendi iş parçacığında dinler.
package org.Ixbenex.xiaAPI.database.redis;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.bukkit.Server;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;
import redis.clients.jedis.exceptions.JedisException;

public class RedisMessenger {

    private final RedisManager manager;
    private final List<JedisPubSub> subscriptions = new CopyOnWriteArrayList<>();

    public RedisMessenger(RedisManager manager) {
        this.manager = manager;
    }

    public void publish(String channel, String message) {
        try (Jedis jedis = manager.getPool().getResource()) {
            jedis.publish(channel, message);
        } catch (JedisException e) {
            Server.print("[XiaAPI] Redis mesajı gönderilemedi: " + e.getMessage());
        }
    }

    /** Kanala abone olur; abonelik Redis'te kurulunca döner. */
    public void subscribe(String channel, RedisMessageListener listener) {
        CountDownLatch subscribed = new CountDownLatch(1);
        JedisPubSub pubSub = new JedisPubSub() {
            @Override
            public void onSubscribe(String subscribedChannel, int count) {
                subscribed.countDown();
            }

            @Override
            public void onMessage(String messageChannel, String message) {
                listener.onMessage(messageChannel, message);
            }
        };
        subscriptions.add(pubSub);
        Thread thread = new Thread(() -> {
            try (Jedis jedis = manager.getPool().getResource()) {
                jedis.subscribe(pubSub, channel);
            } catch (JedisException e) {
                Server.print("[XiaAPI] Redis aboneliği bitti: " + e.getMessage());
            }
        }, "XiaAPI Redis " + channel);
        thread.setDaemon(true);
        thread.start();
        try {
            subscribed.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void close() {
        subscriptions.forEach(JedisPubSub::unsubscribe);
    }
}

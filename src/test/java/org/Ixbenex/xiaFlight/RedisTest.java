/*
 * Checks cross-server sync against a live Redis at localhost:6379. Test-side Jedis clients play
 * the other server: they publish JSON actions on xia:flight:sync and listen for what the plugin
 * publishes. Messages are handled off the test thread, so checks poll with await instead of
 * asserting at once. After each test, closeClients unsubscribes the listener and closes the
 * publishing client.
 */
package org.Ixbenex.xiaFlight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.Ixbenex.xiaFlight.model.FlightData;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

/** Gerçek bir Redis sunucusu üzerinden sunucular arası senkronizasyon. */
class RedisTest extends ServerTest {

    static final String CHANNEL = "xia:flight:sync";

    /**
     * Publishing client used to send messages as another server would.
     */
    final Jedis other = new Jedis("localhost", 6379);
    /**
     * Filled from the subscriber thread and read with timed polls.
     */
    final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    JedisPubSub listener;

    /** Başka bir sunucu gibi kanalı dinler. */
    void listen() throws InterruptedException {
        // Waits until Redis confirms the subscription so that messages published right after are
        // not missed; fails after five seconds.
        CountDownLatch subscribed = new CountDownLatch(1);
        listener = new JedisPubSub() {
            @Override
            public void onSubscribe(String channel, int count) {
                subscribed.countDown();
            }

            @Override
            public void onMessage(String channel, String message) {
                received.add(message);
            }
        };
        // subscribe blocks until unsubscribe, so it runs on its own thread with its own
        // connection.
        new Thread(() -> {
            try (Jedis jedis = new Jedis("localhost", 6379)) {
                jedis.subscribe(listener, CHANNEL);
            }
        }).start();
        assertTrue(subscribed.await(5, TimeUnit.SECONDS));
    }

    void publish(String channel, String action, UUID uuid, String field) {
        // field must start with a comma: ,"seconds":60 gives
        // {"action":"ADD_SECONDS","uuid":"…","seconds":60}; an empty field sends only action and
        // uuid.
        other.publish(channel, "{\"action\":\"" + action + "\",\"uuid\":\"" + uuid + "\"" + field + "}");
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks up to 100 times, 50 ms apart (about five seconds), then asserts once more so that
        // a late success still passes.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @AfterEach
    void closeClients() {
        if (listener != null) {
            listener.unsubscribe();
        }
        other.close();
    }

    @Test
    void messagesFromOtherServersChangeData() throws Exception {
        config("XiaAPI", REDIS);
        start(null);
        Player alice = join("Alice");
        UUID uuid = alice.getUniqueId();

        // The message on another channel and the non-JSON one are ignored; only the 60-second
        // ADD_SECONDS applies, and it also starts Alice flying.
        publish("other:channel", "ADD_SECONDS", uuid, ",\"seconds\":500");
        other.publish(CHANNEL, "json değil");
        publish(CHANNEL, "ADD_SECONDS", uuid, ",\"seconds\":60");
        await(alice::isFlying);
        assertEquals(60, data(alice).getRemainingSeconds());

        publish(CHANNEL, "SET_SECONDS", uuid, ",\"seconds\":0");
        // Setting seconds to 0 takes away allow-flight.
        await(() -> !alice.getAllowFlight());

        publish(CHANNEL, "SET_PERMANENT", uuid, ",\"permanent\":true");
        await(() -> data(alice).isPermanent());

        FlightData row = new FlightData(Bukkit.getOfflinePlayer("Carol").getUniqueId());
        row.setRemainingSeconds(777);
        plugin().getRepository().savePlayer(row);
        // UPDATE_FLIGHT carries no data fields; the receiver reloads the row from the repository,
        // so Carol's saved 777 seconds reach the in-memory data.
        publish(CHANNEL, "UPDATE_FLIGHT", row.getUuid(), "");
        await(() -> data(Bukkit.getOfflinePlayer("Carol")).getRemainingSeconds() == 777);
    }

    @Test
    void ownChangesAreAnnounced() throws Exception {
        config("XiaAPI", REDIS);
        start(null);
        listen();
        Player alice = join("Alice");
        // Quitting saves Alice and announces UPDATE_FLIGHT with her UUID.
        server.quit(alice);
        String update = received.poll(5, TimeUnit.SECONDS);
        assertTrue(update.contains("\"action\":\"UPDATE_FLIGHT\",\"uuid\":\"" + alice.getUniqueId() + "\""));

        XiaFlight.getInstance().getRedisMessenger().publishAddSeconds(alice.getUniqueId(), 30);
        assertTrue(received.poll(5, TimeUnit.SECONDS).contains("\"action\":\"ADD_SECONDS\""));
        // Kendi mesajı bu sunucuda ikinci kez uygulanmaz; ardından gelen başka sunucunun mesajı uygulanır
        publish(CHANNEL, "ADD_SECONDS", alice.getUniqueId(), ",\"seconds\":5");
        await(() -> data(alice).getRemainingSeconds() == 5);
    }

    @Test
    void syncOffRunsWithoutRedis() throws Exception {
        config("XiaAPI", REDIS);
        // With sync off the plugin does not react: the test's ADD_SECONDS reaches the listener but
        // Alice's stored seconds stay 0, and her quit publishes nothing.
        start("redis:\n  sync: false\n");
        listen();
        Player alice = join("Alice");
        publish(CHANNEL, "ADD_SECONDS", alice.getUniqueId(), ",\"seconds\":60");
        assertTrue(received.poll(5, TimeUnit.SECONDS).contains("ADD_SECONDS"));
        server.quit(alice);
        server.getScheduler().awaitAsync();
        assertNull(received.poll(1, TimeUnit.SECONDS));
        assertEquals(0, stored(alice).getRemainingSeconds());
    }
}

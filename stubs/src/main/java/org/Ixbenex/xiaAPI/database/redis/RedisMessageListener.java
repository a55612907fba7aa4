// Stand-in (stubs/): XiaAPI'nin Redis kanal dinleyicisi.
package org.Ixbenex.xiaAPI.database.redis;

public interface RedisMessageListener {

    void onMessage(String channel, String message);
}

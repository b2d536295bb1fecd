/*
 * Wraps single Redis hash and counter commands on a sharded Jedis pool. Each method borrows a
 * connection, runs one command and hands the connection back in a finally block, so it returns to
 * the pool even when the command throws. setShardedJedisPool must be called before any other
 * method, or the pool field is still null.
 */
package com.calnotor.pre.tools.redis;

import redis.clients.jedis.ShardedJedis;
import redis.clients.jedis.ShardedJedisPool;

/**
 * redis 基础操作，每次调用从池中借出连接并归还
 */
public class RedisUtil {

    /**
     * Set once through the setter and then shared by every call on this instance.
     */
    private ShardedJedisPool shardedJedisPool;

    public void setShardedJedisPool(ShardedJedisPool shardedJedisPool) {
        this.shardedJedisPool = shardedJedisPool;
    }

    public String hashGet(String key, String field) {
        ShardedJedis jedis = shardedJedisPool.getResource();
        try {
            return jedis.hget(key, field);
        } finally {
            // Handing back in finally means a failing command does not leak the borrowed
            // connection.
            shardedJedisPool.returnResource(jedis);
        }
    }

    public long hashSet(String key, String field, String value) {
        ShardedJedis jedis = shardedJedisPool.getResource();
        try {
            // HSET answers 1 when the field is new and 0 when it overwrote an existing value.
            return jedis.hset(key, field, value);
        } finally {
            shardedJedisPool.returnResource(jedis);
        }
    }

    public long hincrBy(String key, String field, long value) {
        ShardedJedis jedis = shardedJedisPool.getResource();
        try {
            return jedis.hincrBy(key, field, value);
        } finally {
            shardedJedisPool.returnResource(jedis);
        }
    }

    /**
     * 自增生成id
     */
    public long makeId(String key) {
        ShardedJedis jedis = shardedJedisPool.getResource();
        try {
            // INCR treats a missing key as 0, so the first id for a fresh key is 1, then 2, and so
            // on.
            return jedis.incr(key);
        } finally {
            shardedJedisPool.returnResource(jedis);
        }
    }
}

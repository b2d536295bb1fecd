/*
 * Builds a Jedis sharded connection pool from a properties file and hands it to the RedisUtil
 * superclass. The pool limits and the single host, port and timeout are read by the keys below,
 * logged, and turned into a one-shard ShardedJedisPool, so every key maps to that one server.
 */
package com.calnotor.pre.tools.redis;

import com.calnotor.pre.utils.ConfigHelper;
import com.calnotor.pre.utils.ConvertHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisShardInfo;
import redis.clients.jedis.ShardedJedisPool;

/**
 * redis 缓冲
 */
public class RedisTools extends RedisUtil {
    private Logger logger = Logger.getLogger(RedisTools.class);
    /**
     * Property names looked up in the loaded file; each value goes through ConvertHelper before
     * use.
     */
    private final String key_host = "redis.host";
    private final String key_port = "redis.port";
    private final String key_timeout = "redis.timeout";
    private final String key_max_active = "redis.maxActive";
    private final String key_testOnBorrow = "redis.testOnBorrow";
    private final String key_max_idle = "redis.maxIdle";
    private final String key_max_wait = "redis.maxWait";
    public RedisTools(String properties) {
        Properties pro = ConfigHelper.getConfigProperties(properties);
        JedisPoolConfig jp = new JedisPoolConfig();

        jp.setMaxActive(ConvertHelper.parseInt(pro.get(key_max_active)));
        jp.setMaxIdle(ConvertHelper.parseInt(pro.get(key_max_idle)));
        jp.setMaxWait(ConvertHelper.parseInt(pro.get(key_max_wait)));
        // When true, the pool validates a connection before lending it.
        jp.setTestOnBorrow(ConvertHelper.parseBoolean(ConvertHelper.parseString(pro.get(key_testOnBorrow))));

        String url = ConvertHelper.parseString(pro.get(key_host));
        int port = ConvertHelper.parseInt(pro.get(key_port));
        int timeout = ConvertHelper.parseInt(pro.get(key_timeout));
        logger.info(String.format("RedisTools MaxActive:%d MaxIdle:%d MaxWait:%d",
                jp.getMaxActive(),jp.getMaxIdle(),jp.getMaxWait()));
        JedisShardInfo jsi = new JedisShardInfo(url,port,timeout);
        logger.info(String.format("RedisTools Host:%s Port:%d Timeout:%d",
                jsi.getHost(),jsi.getPort(),jsi.getTimeout()));

        List<JedisShardInfo> list = new ArrayList<JedisShardInfo>();
        list.add(jsi);

        ShardedJedisPool sjp = new ShardedJedisPool(jp,list);
        // The constructor is the only place in this class that sets the pool.
        this.setShardedJedisPool(sjp);
    }

    /**
     * Falls back to the conf/redis.properties resource, resolved by ConfigHelper.
     */
    public RedisTools(){
        this("conf/redis.properties");
    }
}

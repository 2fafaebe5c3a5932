/*
 * Spring component that is given the configured SuperMap feature-results address, the data-source
 * name and a RedisTemplate, together with the Redis key under which the SuperMap access token is
 * kept; its init method takes no action.
 */
package com.valdanix.xiaoshan.basicinfo.application.helper;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class BufferAnalysisHelper {
    private final static Logger log = LoggerFactory.getLogger(BufferAnalysisHelper.class);

    @Value("${supermap.featureResults}")
    private String featureResults;

    @Value("${supermap.dataSource}")
    private String dataSource;

    private final static String SUPER_MAP_TOKEN = "SUPER_MAP_TOKEN";

    @Resource
    private RedisTemplate redisTemplate;

    public void init() {
    }


}

/*
 * Spring component configured with the SuperMap data source, the REST service root URL and a
 * RedisTemplate for nearby-device lookups. getNearByList takes an x/y coordinate and a layer name,
 * and returns an empty list without contacting any service.
 */
package com.valdanix.xiaoshan.basicinfo.application.helper;

import com.valdanix.xiaoshan.basicinfo.api.dto.NearByItemDTO;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class NearByItemHelper {

    private final static Logger log = LoggerFactory.getLogger(NearByItemHelper.class);

    @Value("${supermap.dataSource}")
    private String dataSource;

    @Value("${supermap.restServiceRootURL}")
    private String restServiceRootURL;

    @Resource
    private RedisTemplate redisTemplate;

    private final static String SUPER_MAP_TOKEN = "SUPER_MAP_TOKEN";

    public void init() {
    }


    /**
     * 查询附近设备
     * @param layerName 图层
     * @param x x坐标
     * @param y y坐标
     */
    public List<NearByItemDTO> getNearByList(double x, double y, String layerName) {
        // A new ArrayList is created on each call, so callers get a mutable list of their own.
        return new ArrayList<>();
    }

}

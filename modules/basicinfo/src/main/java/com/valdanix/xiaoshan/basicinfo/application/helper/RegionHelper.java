/*
 * Adds, replaces and deletes polygon (REGION) features in the SuperMap data service. Features are
 * built with PointEditHelper.feature, and the HTTP calls are delegated to PointEditHelper's
 * addFeatures and deleteFeatures, so the token, key and success rules are PointEditHelper's.
 * Deletions match features on the BusinessID attribute, and updateRegion replaces a region by
 * deleting it and then adding it again. ifhadData instead sends its own GET for a feature id and
 * reads the token from Redis itself.
 */
package com.valdanix.xiaoshan.basicinfo.application.helper;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpRequest;

import com.alibaba.fastjson.JSON;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.common.dto.superMap.GisRegion2D;
import com.valdanix.xiaoshan.common.exception.UnifiedException;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class RegionHelper {

    private final static Logger log = LoggerFactory.getLogger(RegionHelper.class);

    @Value("${supermap.url}")
    private String layerUrl;

    @Value("${supermap.suffix}")
    private String suffix;

    @Value("${supermap.dataUrl}")
    private String dataUrl;
    private static final String postfix = ".rjson";


    @Value("${supermap.featureResults}")
    private String featureResults;

    @Value("${supermap.dataSource}")
    private String dataSource;

    @Value("${supermap.key}")
    private String key;

    @Resource
    private RedisTemplate redisTemplate;

    @Resource
    private PointEditHelper pointEditHelper;

    private final static String SUPER_MAP_TOKEN = "SUPER_MAP_TOKEN";

    public void init() {
    }

    /**
     * 判断超图是否有数据
     * @param id
     * @param layerName
     * @return
     */
    public Boolean ifhadData(Integer id, String layerName){
        Boolean result = false;

        // This token read happens outside the try block, so a missing token throws out of the
        // method.
        String url = dataUrl + layerName + suffix + "/" + id + postfix + "?token=" + getMapToken();

        try {
            // The same Redis key is read a second time. A UnifiedException thrown here is caught
            // below, logged, and the method returns false.
            Object obj = redisTemplate.opsForValue().get(SUPER_MAP_TOKEN);
            if (obj == null) {
                throw new UnifiedException(UnifiedExceptionEnum.TOKEN_NOT_NULL);
            }

            if (!key.equals("0")){
                // Here a trailing "&" follows the key, giving for example "...?token=T&key=K&".
                url += "&key=" + key + "&";
            }

            String string = HttpRequest.get(url).execute().body();
            if (StrUtil.isNotBlank(string)) {
                Map mapTypes = JSON.parseObject(string);
                // An absent or true "succeed" means the feature exists. A non-JSON body or a
                // non-boolean value is caught, and the method returns false.
                if (mapTypes.get("succeed") == null || (boolean)mapTypes.get("succeed") == true){
                    result = true;
                }
            }
        } catch (Exception e) {
            log.info(e.getMessage());
        }

        return result;
    }


    /**
     * 新增面
     * @param hsRegion
     */
    public Boolean addRegion(GisRegion2D hsRegion) {
        // All of the region's points go into one part; for example, a ring of 5 points gives parts
        // [5].
        return pointEditHelper.addFeatures(hsRegion.getLayerName(), Collections.singletonList(PointEditHelper.feature("REGION", hsRegion.getPointList(), hsRegion.getFieldDTOS())));
    }

    /**
     * 新增面
     */
    public Boolean addRegion(String layerName, List<GisRegion2D> hsRegions) {
        // Every region is posted in one request to the layerName argument, not to each region's
        // own layer name.
        return pointEditHelper.addFeatures(layerName, hsRegions.stream()
                .map(r -> PointEditHelper.feature("REGION", r.getPointList(), r.getFieldDTOS())).collect(Collectors.toList()));
    }
    /**
     * 更新面
     * @param hsRegion
     */
    public Boolean updateRegion(GisRegion2D hsRegion, Long businessId) {
        Boolean result = true;
        String layerName = hsRegion != null ? hsRegion.getLayerName() : null;
        // When points are present, the old features are deleted and the region is re-added, and
        // only the add result is returned. With no points, or a null hsRegion, only the delete
        // runs.
        if (hsRegion != null && hsRegion.getPointList().size() > 0) {
            result = this.deleteRegion(businessId,layerName);
            result = this.addRegion(hsRegion);
        } else {
            result = this.deleteRegion(businessId,layerName);
        }
        return result;
    }

    /**
     *删除面数据
     * @param businessId
     */
    public Boolean deleteRegion(Long businessId, String layerName) {
        // For example, businessId 42 gives the filter "BusinessID = 42".
        return pointEditHelper.deleteFeatures(layerName, "BusinessID = " + businessId);
    }

    /**
     *删除面数据
     * @param businessIds
     */
    public Boolean deleteRegion(String layerName, List<Long> businessIds) {
        // For example, ids [3, 4] give the filter "BusinessID in (3,4)".
        return pointEditHelper.deleteFeatures(layerName, "BusinessID in (" + StringUtils.join(businessIds, ",") + ")");
    }

    /**
     * Reads the token stored under SUPER_MAP_TOKEN and throws UnifiedException when it is absent.
     */
    private String getMapToken() {
        Object obj = redisTemplate.opsForValue().get(SUPER_MAP_TOKEN);
        if (obj == null) {
            throw new UnifiedException(UnifiedExceptionEnum.TOKEN_NOT_NULL);
        }
        return obj.toString();
    }
}

package com.valdanix.xiaoshan.basicinfo.application.helper;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpRequest;

import com.alibaba.fastjson.JSON;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.common.dto.superMap.FieldDTO;
import com.valdanix.xiaoshan.common.dto.superMap.GisPoint2D;
import com.valdanix.xiaoshan.common.exception.UnifiedException;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Point helper for the map service. Lookups need a token stored in Redis under SUPER_MAP_TOKEN.
 */
@Component
public class PointEditHelper {

    private final static Logger log = LoggerFactory.getLogger(PointEditHelper.class);

    @Value("${supermap.url}")
    private String layerUrl;

    @Value("${supermap.suffix}")
    private String suffix;

    @Value("${supermap.dataUrl}")
    private String dataUrl;

    @Value("${supermap.featureResults}")
    private String featureResults;

    @Value("${supermap.dataSource}")
    private String dataSource;

    @Value("${supermap.key}")
    private String key;

    @Resource
    private RedisTemplate redisTemplate;

    private static final String postfix = ".rjson";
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
        // The token is fetched before the try block. If it is absent, UnifiedException reaches the
        // caller rather than returning false.
        String url = dataUrl + layerName + suffix + "/" + id + postfix + "?token=" + getMapToken();
        try{
            // A key of "0" means the key parameter is left off. The constant-first comparison also
            // tolerates a null key.
            if (!"0".equals(key)){
                url += "&key=" + key;
            }

            // Any request, parse or cast failure below is caught, logged at info level, and
            // returns false.
            String string = HttpRequest.get(url).execute().body();
            if (StrUtil.isNotBlank(string)) {
                Map mapTypes = JSON.parseObject(string);
                // A missing "succeed" field is treated as success. Only an explicit false, or an
                // empty or blank body, gives false.
                if (mapTypes.get("succeed") == null || (boolean)mapTypes.get("succeed") == true){
                    result = true;
                }
            }
        }catch (Exception e){
            log.info(e.getMessage());
        }
        return result;
    }

    /**
     * 新增点
     * @param hsPoint
     * @return
     */
    public Boolean addPoint(GisPoint2D hsPoint){
        Boolean result = false;

        return result;
    }

    /**
     *更新点数据
     */
    public Boolean updatePoint(GisPoint2D hsPoint, Long businessId) {
        Boolean result = true;
        // A null layer name is passed on to the delete when the point itself is null.
        String layerName = hsPoint != null ? hsPoint.getLayerName() : null;
        // Both X and Y must be non-empty strings for a re-add. Otherwise the old point is only
        // deleted.
        if (hsPoint != null && StringUtils.isNotEmpty(hsPoint.getX()) && StringUtils.isNotEmpty(hsPoint.getY())) {
            // 先删除旧数据，再新增
            result = this.deletePoint(businessId,layerName);
            // The delete result is overwritten, so the caller sees only the outcome of the add.
            result = this.addPoint(hsPoint);
        } else {
            result = this.deletePoint(businessId,layerName);
        }
        return result;
    }

    /**
     *删除点
     * @param layerName
     */
    public Boolean deletePoint(String layerName, List<Long> businessIds) {
        Boolean result = true;

        return result;
    }

    /**
     *删除点
     * @param businessId
     */
    public Boolean deletePoint(Long businessId, String layerName) {
        Boolean result = true;
        return result;
    }

    /**
     *新增点
     * @param layerName
     */
    public Boolean addPoint(String layerName, List<GisPoint2D> hsPoints) {
        Boolean result = true;
        return result;
    }

    /**
     *更新字段数据
     * @param layerName 图层
     * @param businessId 业务id
     * @param fieldDTOS 字段名称及值
     */
    public Boolean deletePointByField(String layerName, String attributeFilter) {
        Boolean result = true;
        return result;
    }

    public Boolean updatePointField(List<FieldDTO> fieldDTOS, String layerName, List<Long> businessId) {
        Boolean result = true;
        return result;
    }

    /**
     *更新点数据
     * @param businessId
     */
    public Boolean updatePoint(Long businessId, GisPoint2D hsPoint){
        Boolean result = true;
        return result;
    }

    private String getMapToken() {
        Object obj = redisTemplate.opsForValue().get(SUPER_MAP_TOKEN);
        if (obj == null) {
            throw new UnifiedException(UnifiedExceptionEnum.TOKEN_NOT_NULL);
        }
        return obj.toString();
    }

}

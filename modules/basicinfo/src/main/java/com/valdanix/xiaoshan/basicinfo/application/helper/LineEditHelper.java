/*
 * Adds, replaces and deletes line features in a SuperMap data service. Each line is built with
 * PointEditHelper.feature("LINE", ...), and the HTTP work goes to PointEditHelper's addFeatures
 * and deleteFeatures, so the token, key and success rules are the ones PointEditHelper applies.
 * Deletions select features through a BusinessID attribute filter, so a business record is tied to
 * every feature carrying its id. updateLine replaces a line by deleting it and then adding it
 * again. ifhadData sends its own GET request and reads the token from Redis through getMapToken.
 */
package com.valdanix.xiaoshan.basicinfo.application.helper;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpRequest;

import com.alibaba.fastjson.JSON;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.common.dto.superMap.GisLine2D;
import com.valdanix.xiaoshan.common.exception.UnifiedException;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class LineEditHelper {

    private final static Logger log = LoggerFactory.getLogger(LineEditHelper.class);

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

    @Resource
    private PointEditHelper pointEditHelper;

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
        // The URL is dataUrl + layerName + suffix + "/" + id + ".rjson?token=...". The token is
        // fetched before the try block, so a missing token throws UnifiedException instead of
        // returning false.
        String url = dataUrl + layerName + suffix + "/" + id + postfix + "?token=" + getMapToken();

        // A configured key of "0" means no key parameter is sent.
        if (!key.equals("0")){
            url += "&key=" + key;
        }

        try {
            String string = HttpRequest.get(url).execute().body();
            if (StrUtil.isNotBlank(string)) {
                Map mapTypes = JSON.parseObject(string);
                // Returns true when the body is not blank and "succeed" is either absent or true.
                // A non-JSON body or a non-boolean succeed value throws inside the try, is logged,
                // and the method returns false.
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
     * 新增线
     * @param hsLine
     */
    public Boolean addLine(GisLine2D hsLine) {
        return pointEditHelper.addFeatures(hsLine.getLayerName(), Collections.singletonList(PointEditHelper.feature("LINE", hsLine.getPointList(), hsLine.getFieldDTOS())));
    }

    /**
     * 批量删除线数据
     */
    public Boolean deleteLines(String layerName, List<Long> businessIds) {
        return deleteLine(layerName, businessIds);
    }

    /**
     * 批量新增线
     * @param hsLines
     */
    public Boolean addLine(List<GisLine2D> hsLines) {
        // An empty list returns true without sending a request. Every line is posted to the layer
        // named by the first element.
        return hsLines.isEmpty() || pointEditHelper.addFeatures(hsLines.get(0).getLayerName(), hsLines.stream()
                .map(l -> PointEditHelper.feature("LINE", l.getPointList(), l.getFieldDTOS())).collect(Collectors.toList()));
    }

    /**
     * 更新线
     * @param hsLine
     */
    public Boolean updateLine(GisLine2D hsLine, Long businessId) {
        Boolean result = true;
        String layerName = hsLine != null ? hsLine.getLayerName() : null;
        // When points are present, the old features are deleted and the new line is added. The
        // delete result is overwritten, so only the add result is returned. With no points, or a
        // null hsLine, only the delete runs; a null hsLine gives a null layerName.
        if (hsLine != null && hsLine.getPointList().size() > 0) {
            // 先删除旧数据，再新增
            result = this.deleteLine(businessId,layerName);
            result = this.addLine(hsLine);
        } else {
            result = this.deleteLine(businessId,layerName);
        }
        return result;
    }

    /**
     *删除线数据
     * @param businessId
     */
    public Boolean deleteLine(Long businessId, String layerName) {
        // For example, businessId 42 gives the filter "BusinessID = 42".
        return pointEditHelper.deleteFeatures(layerName, "BusinessID = " + businessId);
    }

    /**
     *删除线数据
     */
    public Boolean deleteLine(String layerName, List<Long> businessIds) {
        // For example, ids [1, 2, 3] give the filter "BusinessID in (1,2,3)".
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

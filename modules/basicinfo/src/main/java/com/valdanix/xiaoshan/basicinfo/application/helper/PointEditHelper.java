/*
 * Edits point features in a SuperMap REST data service and provides the feature-level HTTP
 * operations that LineEditHelper and RegionHelper also call. feature builds a JSON feature from a
 * geometry and parallel fieldNames/fieldValues arrays. addFeatures POSTs features to the layer's
 * features URL, and queryFeatures POSTs an SQL attribute filter to the feature-results service.
 * deleteFeatures and updateFeatures first query by that filter, then either DELETE by the returned
 * IDs or PUT the edited features back; send turns each reply into a Boolean. Every URL carries the
 * token read from Redis, and a missing token throws UnifiedException out to the caller.
 */
package com.valdanix.xiaoshan.basicinfo.application.helper;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.common.dto.superMap.FieldDTO;
import com.valdanix.xiaoshan.common.dto.superMap.GisPoint2D;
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
        // The token is read before the try block, so a missing token propagates as
        // UnifiedException rather than returning false.
        String url = dataUrl + layerName + suffix + "/" + id + postfix + "?token=" + getMapToken();
        try{
            if (!"0".equals(key)){
                url += "&key=" + key;
            }

            String string = HttpRequest.get(url).execute().body();
            if (StrUtil.isNotBlank(string)) {
                Map mapTypes = JSON.parseObject(string);
                // An absent "succeed" counts as found. A non-JSON body or a non-boolean value is
                // caught and logged, and the result stays false.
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
        // The point is wrapped in a one-element list, so the geometry has one part containing one
        // point.
        return addFeatures(hsPoint.getLayerName(), Collections.singletonList(feature("POINT", Collections.singletonList(hsPoint), hsPoint.getFieldDTOS())));
    }

    /**
     *更新点数据
     */
    public Boolean updatePoint(GisPoint2D hsPoint, Long businessId) {
        Boolean result = true;
        String layerName = hsPoint != null ? hsPoint.getLayerName() : null;
        // X and Y are strings, and the point is re-added only when both are non-empty. Otherwise
        // only the delete runs, so clearing a location removes the feature. The delete result is
        // overwritten by the add result.
        if (hsPoint != null && StringUtils.isNotEmpty(hsPoint.getX()) && StringUtils.isNotEmpty(hsPoint.getY())) {
            // 先删除旧数据，再新增
            result = this.deletePoint(businessId,layerName);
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
        return deleteFeatures(layerName, "BusinessID in (" + StringUtils.join(businessIds, ",") + ")");
    }

    /**
     *删除点
     * @param businessId
     */
    public Boolean deletePoint(Long businessId, String layerName) {
        return deleteFeatures(layerName, "BusinessID = " + businessId);
    }

    /**
     *新增点
     * @param layerName
     */
    public Boolean addPoint(String layerName, List<GisPoint2D> hsPoints) {
        // Each point becomes its own feature, and all of them go in one POST.
        return addFeatures(layerName, hsPoints.stream().map(p -> feature("POINT", Collections.singletonList(p), p.getFieldDTOS())).collect(Collectors.toList()));
    }

    /**
     *更新字段数据
     * @param layerName 图层
     * @param businessId 业务id
     * @param fieldDTOS 字段名称及值
     */
    public Boolean deletePointByField(String layerName, String attributeFilter) {
        // The caller's filter is passed straight into the SQL query, for example "BusinessID = 7".
        return deleteFeatures(layerName, attributeFilter);
    }

    public Boolean updatePointField(List<FieldDTO> fieldDTOS, String layerName, List<Long> businessId) {
        // The fields are merged into every matching feature. The null geometry leaves their shapes
        // unchanged.
        return updateFeatures(layerName, "BusinessID in (" + StringUtils.join(businessId, ",") + ")", fieldDTOS, null);
    }

    /**
     *更新点数据
     * @param businessId
     */
    public Boolean updatePoint(Long businessId, GisPoint2D hsPoint){
        // A point counts as located only when both coordinate strings are non-empty.
        boolean located = StringUtils.isNotEmpty(hsPoint.getX()) && StringUtils.isNotEmpty(hsPoint.getY());
        // The query decides between adding and updating. A null result (failed query) is not
        // treated as empty, so the method falls through to updateFeatures, which queries again.
        JSONArray features = queryFeatures(hsPoint.getLayerName(), "BusinessID = " + businessId);
        // A station that has no point yet gets one when it is given a place.
        if (features != null && features.isEmpty() && located) {
            return addPoint(hsPoint);
        }
        // The geometry is taken from a feature built without fields. When the point is not
        // located, only field values change and the stored shape is kept.
        return updateFeatures(hsPoint.getLayerName(), "BusinessID = " + businessId, hsPoint.getFieldDTOS(),
                located ? feature("POINT", Collections.singletonList(hsPoint), null).get("geometry") : null);
    }

    /**
     * 超图要素: 字段名、字段值与几何对象(type为POINT、LINE或REGION)
     */
    static JSONObject feature(String type, List<GisPoint2D> points, List<FieldDTO> fieldDTOS) {
        // Null fields give empty fieldNames and fieldValues arrays.
        List<FieldDTO> fields = fieldDTOS == null ? Collections.emptyList() : fieldDTOS;
        // parts holds a single count, so all points form one part; for example, 3 points give
        // parts [3]. Coordinates are parsed with Double.valueOf, so a point ("120.1", "30.2")
        // becomes {"x":120.1,"y":30.2}, and a non-numeric string throws NumberFormatException.
        JSONObject geometry = new JSONObject().fluentPut("type", type).fluentPut("parts", Collections.singletonList(points.size()))
                .fluentPut("points", points.stream().map(p -> new JSONObject().fluentPut("x", Double.valueOf(p.getX()))
                        .fluentPut("y", Double.valueOf(p.getY()))).collect(Collectors.toList()));
        return new JSONObject().fluentPut("geometry", geometry)
                .fluentPut("fieldNames", fields.stream().map(FieldDTO::getName).collect(Collectors.toList()))
                .fluentPut("fieldValues", fields.stream().map(FieldDTO::getValue).collect(Collectors.toList()));
    }

    /**
     * 新增要素到数据集
     */
    Boolean addFeatures(String layerName, List<JSONObject> features) {
        // The request body is the JSON array of features. The outcome is decided by send.
        return send(HttpRequest.post(featuresUrl(layerName)).body(JSON.toJSONString(features)));
    }

    /**
     * 按属性过滤条件查询数据集的要素，查询失败时为null
     */
    JSONArray queryFeatures(String layerName, String attributeFilter) {
        // The dataset is addressed as "dataSource:layerName", and the filter is applied in SQL
        // mode.
        JSONObject query = new JSONObject().fluentPut("getFeatureMode", "SQL")
                .fluentPut("datasetNames", Collections.singletonList(dataSource + ":" + layerName))
                .fluentPut("queryParameter", new JSONObject().fluentPut("attributeFilter", attributeFilter));
        // returnContent=true makes the reply carry the features directly. The token is read
        // outside the try block, so a missing token still throws.
        String url = featureResults + postfix + "?returnContent=true&token=" + getMapToken() + ("0".equals(key) ? "" : "&key=" + key);
        try {
            // Any failure, including a blank or non-JSON body, is logged and yields null. A reply
            // without a "features" key also yields null.
            return JSON.parseObject(HttpRequest.post(url).body(query.toJSONString()).execute().body()).getJSONArray("features");
        } catch (Exception e) {
            log.info(e.getMessage());
            return null;
        }
    }

    /**
     * 删除符合属性过滤条件的要素
     */
    Boolean deleteFeatures(String layerName, String attributeFilter) {
        JSONArray features = queryFeatures(layerName, attributeFilter);
        // A failed query (null) returns false. An empty match returns true, because there is
        // nothing to delete.
        if (features == null || features.isEmpty()) {
            return features != null;
        }
        // The matched feature IDs are joined into a bracketed list; for example, IDs 5 and 9 give
        // "[5,9]" in the ids parameter.
        String ids = features.stream().map(f -> ((JSONObject) f).getString("ID")).collect(Collectors.joining(",", "[", "]"));
        return send(HttpRequest.delete(featuresUrl(layerName) + "&ids=" + ids));
    }

    /**
     * 更新符合属性过滤条件的要素的字段值，geometry不为null时一并更新几何对象
     */
    Boolean updateFeatures(String layerName, String attributeFilter, List<FieldDTO> fieldDTOS, Object geometry) {
        JSONArray features = queryFeatures(layerName, attributeFilter);
        // Same rule as deleteFeatures: a failed query returns false, and no match returns true
        // without sending a request.
        if (features == null || features.isEmpty()) {
            return features != null;
        }
        for (Object f : features) {
            JSONObject feature = (JSONObject) f;
            JSONArray names = feature.getJSONArray("fieldNames");
            JSONArray values = feature.getJSONArray("fieldValues");
            // Fields are matched by name. An existing name has its value replaced in place, and a
            // new name is appended to both arrays so they stay aligned. For example, names [A,B]
            // with B=2 and C=3 become names [A,B,C] whose last two values are 2 and 3.
            for (FieldDTO field : fieldDTOS == null ? Collections.<FieldDTO>emptyList() : fieldDTOS) {
                int i = names.indexOf(field.getName());
                if (i < 0) {
                    names.add(field.getName());
                    values.add(field.getValue());
                } else {
                    values.set(i, field.getValue());
                }
            }
            if (geometry != null) {
                feature.put("geometry", geometry);
            }
        }
        // All edited features are sent back together in a single PUT.
        return send(HttpRequest.put(featuresUrl(layerName)).body(features.toJSONString()));
    }

    private String featuresUrl(String layerName) {
        // Builds dataUrl + layerName + suffix + ".rjson?token=T", adding "&key=K" unless the key
        // is "0". The IDs for a delete are appended after this.
        return dataUrl + layerName + suffix + postfix + "?token=" + getMapToken() + ("0".equals(key) ? "" : "&key=" + key);
    }

    private Boolean send(HttpRequest request) {
        try {
            String body = request.execute().body();
            // Success requires a non-blank body whose "succeed" is not explicitly false, so an
            // absent "succeed" counts as success. A parse or network failure is logged and gives
            // false.
            return StrUtil.isNotBlank(body) && !Boolean.FALSE.equals(JSON.parseObject(body).getBoolean("succeed"));
        } catch (Exception e) {
            log.info(e.getMessage());
            return false;
        }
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

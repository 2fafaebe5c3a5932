/*
 * Sends requests to the video platform through the Artemis SDK and parses the replies. The request
 * object is serialized to JSON as the body, its requestUrl is prefixed with "/artemis" and keyed
 * by protocol, and the reply string is parsed into HikResponse with the data type the caller names
 * by Class or TypeReference. All four doPost overloads end in doPost2; the two-argument ones send
 * no extra query parameters or headers.
 */
package com.valdanix.xiaoshan.hikvideo.services;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.hikvision.artemis.sdk.ArtemisHttpUtil;
import com.valdanix.xiaoshan.hikvideo.dto.request.HikRequest;
import com.valdanix.xiaoshan.hikvideo.dto.response.HikResponse;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class HikVideoService {

    private static final Logger logger = LoggerFactory.getLogger(HikVideoService.class);

    private static final String ARTEMIS_PATH = "/artemis";

    private static final String CONTENT_TYPE = "application/json";

    /**
     * A Class is itself a Type, so it passes straight down to doPost2.
     */
    public <T> HikResponse<T> doPost(HikRequest request, Class<T> clazz){
        return doPost(request,null,null,clazz);
    }

    public <T> HikResponse<T> doPost(HikRequest request, TypeReference<T> type){
        return doPost(request,null,null,type);
    }

    public <T> HikResponse<T> doPost(HikRequest request, Map<String, String> querys, Map<String, String> headers, Class<T> clazz){
        return doPost2(request,querys,headers,clazz);
    }

    /**
     * getType unwraps the full generic type, such as HikPage<Region>, so nested lists keep their
     * element type when parsed.
     */
    public <T> HikResponse<T> doPost(HikRequest request, Map<String, String> querys, Map<String, String> headers, TypeReference<T> type){
        return doPost2(request,querys,headers,type.getType());
    }

    public <T> HikResponse<T> doPost2(HikRequest request, Map<String, String> querys,
                                      Map<String, String> headers, Type type) {
        String body = JSON.toJSONString(request);
        request.getRequestUrl();
        Map<String,String> path = buildPath(request.getRequestUrl());
        String response = ArtemisHttpUtil.doPostStringArtemis(path,body,querys,null,CONTENT_TYPE,headers);
        // the data type is supplied at runtime as the actual type argument of HikResponse
        TypeReference<HikResponse<T>> typeReference = new TypeReference<HikResponse<T>>(type){};
        // With type HikPage<Region> the reply is parsed as HikResponse<HikPage<Region>>; callers
        // must handle a null result, which HikTreeNodeService turns into an exception.
        HikResponse<T> result = JSONObject.parseObject(response,typeReference);
        return result;
    }

    // Artemis SDK expects the path keyed by protocol
    protected Map<String, String> buildPath(String requestUrl) {
        return new HashMap<String,String>(2){
            {
                put("https://", ARTEMIS_PATH + requestUrl);
            }
        };
    }



}

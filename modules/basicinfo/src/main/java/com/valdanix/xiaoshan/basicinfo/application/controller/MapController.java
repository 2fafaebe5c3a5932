/*
 * Supplies SuperMap access tokens to clients and caches them in Redis under one fixed key.
 * getSuperMapToken reads the cache first and calls getToken only on a miss. getToken posts the
 * configured credentials to the token URL and stores the raw response body as the token. getMinute
 * sets both the expiration sent to the server and the Redis TTL, so the cached token lapses at the
 * next 03:00 used by that calculation. The response carries the token plus its remaining TTL in
 * minutes, as Redis reports it.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.alibaba.fastjson.JSONObject;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.MapTokenDTO;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 超图
 * </p>
 */
@RestController
@RequestMapping("/map")
@Api(tags = "超图")
public class MapController {

    private static final Logger log = LoggerFactory.getLogger(MapController.class);

    @Resource
    private RedisTemplate redisTemplate;

    /**
     * The endpoint, account and password for the token request come from supermap.* configuration
     * properties.
     */
    @Value("${supermap.tokenUrl}")
    private String tokenUrl;

    @Value("${supermap.userName}")
    private String userName;

    @Value("${supermap.password}")
    private String password;
    /**
     * Every caller reads and writes this single key, so all clients share one cached token.
     */
    private static final String SUPER_MAP_TOKEN = "SUPER_MAP_TOKEN";

    /**
     * 获取给超图使用的token
     */
    @GetMapping("/getSuperMapToken")
    @ApiOperation("获取超图Token")
    public Result<MapTokenDTO> getSuperMapToken() {
        MapTokenDTO dto = new MapTokenDTO();
        // A cached value is returned as is. A miss triggers a new request, and a null from
        // getToken means the failure happened before any response body was read.
        Object obj = redisTemplate.opsForValue().get(SUPER_MAP_TOKEN);
        String token = "";
        if(obj != null){
            token = obj.toString();
        } else {
            token = getToken();
            if (token == null) {
                return Result.newFaild("获取超图token失败");
            }
        }

        dto.setToken(token);
        // The TTL is read after the token is obtained, so on a cache miss it reflects the
        // expiration that getToken has just set.
        long minute = redisTemplate.opsForValue().getOperations().getExpire(SUPER_MAP_TOKEN, TimeUnit.MINUTES);
        dto.setExpireTime(minute);
        return Result.newSuccess(dto);
    }

    /**
     * 使用Http的方式请求获取Token
     */
    public String getToken(){
        String token = null;
        // The same minute count goes into the request body and into the Redis TTL, so the cache
        // entry and the requested token lifetime match.
        long expiration =  getMinute();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userName", userName);
        jsonObject.put("password", password);
        jsonObject.put("clientType", "NONE");
        jsonObject.put("ip", "");
        jsonObject.put("expiration", expiration);
        HttpPost post = null;
        //响应实体
        HttpEntity entityRe = null;
        BufferedReader reader = null;
        String line = null;

        String resultString = "";

        try {
            // Connect and read timeouts are both 5000 ms, so a stalled token server ends in an
            // exception that is caught below.
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.connection.timeout", 5000);
            httpClient.getParams().setParameter("http.socket.timeout", 5000);
            post = new HttpPost(tokenUrl);
            post.setHeader("Content-type", "application/json; charset=utf-8");
            post.setHeader("Connection", "Close");
            post.addHeader("Accept", "*/*");
            StringEntity entity = new StringEntity(jsonObject.toString(), Charset.forName("UTF-8"));
            entity.setContentEncoding("UTF-8");
            entity.setContentType("application/json");
            post.setEntity(entity);

            //发送Post请求
            HttpResponse response = httpClient.execute(post);

            //获取响应实体
            entityRe = response.getEntity();
            reader = new BufferedReader(new InputStreamReader(entityRe.getContent(), "UTF-8"));
            // Lines are joined without separators, and the whole body is taken as the token
            // without any parsing.
            while ((line = reader.readLine()) != null) {
                resultString += line;
            }

            token = resultString;

            redisTemplate.opsForValue().set(SUPER_MAP_TOKEN, token, expiration, TimeUnit.MINUTES);
            log.info("==更新超图token===");

        } catch (Exception e) {
            // Any failure is logged and swallowed. The token stays null unless the failure came
            // after the body was read, for example in the Redis write.
            log.error("更新超图token失败，错误信息为{}",e.getMessage());

            e.printStackTrace();
        }

        return token;

    }

    private Long getMinute(){
        //获取当前时间到凌晨三点的分钟数
        Duration d;
        LocalDateTime now = LocalDateTime.now();
        // Before 02:45 the target is 03:00 today, otherwise it is 03:00 tomorrow, so the lifetime
        // is never under 15 minutes. At 02:30 this gives 30 minutes; at 02:50 it gives 1450.
        if(now.isBefore(now.withHour(2).withMinute(45).withSecond(0))){
            d = Duration.between(now, now.withHour(3).withMinute(0).withSecond(0));
        }
        else{
            d = Duration.between(now,now.plusDays(1).withHour(3).withMinute(0).withSecond(0));
        }

        // toMinutes drops any leftover seconds.
        return d.toMinutes();
    }

}

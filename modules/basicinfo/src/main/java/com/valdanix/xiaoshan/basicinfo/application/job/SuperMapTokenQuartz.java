/*
 * Fetches a SuperMap token by POSTing credentials as JSON to the configured token URL, then caches
 * the raw response body in Redis under SUPER_MAP_TOKEN. getMinute supplies one value that serves
 * two purposes: the token's requested expiration and the Redis TTL. That value is the number of
 * minutes from now until 03:00 the next day. getSuperMapToken is the scheduled entry. If a request
 * throws, the existing Redis value is left as it was.
 */
package com.valdanix.xiaoshan.basicinfo.application.job;

import com.alibaba.fastjson.JSONObject;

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
import org.springframework.stereotype.Component;

/**
 * 超图token
 */
@Component("SuperMapTokenQuartz")
public class SuperMapTokenQuartz {
    private static final Logger log = LoggerFactory.getLogger(SuperMapTokenQuartz.class);

    //获取超图token接口
    @Value("${supermap.tokenUrl}")
    private String tokenUrl;

    //获取超图token用户名 supermap.userName
    @Value("${supermap.userName}")
    private String userName;

    //获取超图token密码
    @Value("${supermap.password}")
    private String password;


    @Resource
    private RedisTemplate redisTemplate;

    /**
     * redis存放超图TOKEN的key
     */
    private static final String SUPER_MAP_TOKEN = "SUPER_MAP_TOKEN";



    /**
     * 获取超图token
     */
    public void getSuperMapToken() {

        //需要更新后的token
        String token = null;

        //获取当前距离第二天凌晨3点的时间(单位: 分钟)
        long expiration = getMinute();
        //构建json数据
        String jsonString = "{\"userName\":\""+userName+"\",\"password\":\""+password+"\",\"clientType\":\"NONE\",\"ip\":\"\",\"expiration\":"+expiration+"}";
        JSONObject jsonObject = JSONObject.parseObject(jsonString);
        HttpPost post = null;
        HttpEntity entityRe=null;
        BufferedReader reader = null;
        String line = null;
        String resultString = "";
        try {
            // Both the connect and the read timeouts are 5000 ms, so a stalled endpoint fails the
            // run within seconds.
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.connection.timeout", 5000);
            httpClient.getParams().setParameter("http.socket.timeout", 5000);
            //真实的请求地址
            post = new HttpPost(tokenUrl);
            post.setHeader("Content-type", "application/json; charset=utf-8");
            // Asks the server to close the connection after this single response instead of
            // keeping it alive.
            post.setHeader("Connection", "Close");
            post.addHeader("Accept", "*/*");
            StringEntity entity = new StringEntity(jsonObject.toString(), Charset.forName("UTF-8"));
            entity.setContentEncoding("UTF-8");
            entity.setContentType("application/json");
            post.setEntity(entity);
            //发送请求
            HttpResponse response = httpClient.execute(post);
            entityRe = response.getEntity();
            reader = new BufferedReader(new InputStreamReader(
                    entityRe.getContent(), "UTF-8"));
            // Lines are joined without separators, so a multi-line body is stored as one line.
            while ((line = reader.readLine()) != null) {
                resultString += line;
            }
            //更新超图token
            token = resultString;
            // The key lives exactly as long as the expiration sent to the server. For example, a
            // run at 22:00 caches the token for 300 minutes.
            redisTemplate.opsForValue().set(SUPER_MAP_TOKEN,token,expiration, TimeUnit.MINUTES);
            log.info("==更新超图token===");
        } catch (Exception e) {
            log.error("更新超图token失败，错误信息为{}",e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 获取当前距离第二天凌晨3点的时间(单位: 分钟)
     * @return
     */
    private Long getMinute() {
        LocalDateTime now = LocalDateTime.now();
        // The target is always tomorrow at 03:00:00. A run at 22:30:15 yields 4h29m45s, which
        // toMinutes truncates to 269. A run at 01:00 yields 1560 minutes (26 hours), not 120.
        Duration duration = Duration.between(now, LocalDateTime.now().plusDays(1).withHour(3).withMinute(0).withSecond(0));
        return duration.toMinutes();
    }


}

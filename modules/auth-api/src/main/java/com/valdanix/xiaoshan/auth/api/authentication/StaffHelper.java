/*
 * Reads a staff record cached in Redis under a token-based key and parses it from JSON. init
 * copies the injected template into a static field. The static getStaff therefore works only after
 * this bean has been initialised.
 */
package com.valdanix.xiaoshan.auth.api.authentication;

import com.alibaba.fastjson.JSON;
import com.valdanix.xiaoshan.auth.api.constants.AuthenticationConstants;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.data.redis.core.RedisTemplate;

public class StaffHelper {
    @Resource
    private RedisTemplate redisTemplate;

    private static RedisTemplate redisTemp;

    @PostConstruct
    public void init(){
        redisTemp = redisTemplate;
    }

    public static StaffInfoDTO getStaff(String token){
        // The key is the prefix plus the raw token, e.g. "ACCESS_TOKEN_INFO:abc". A missing key
        // throws UnifiedException.
        Object o = redisTemp.opsForValue().get(AuthenticationConstants.ACCESS_TOKEN_INFO+token);
        if (o == null){
            throw new UnifiedException("不存在该用户");
        }
        // The stored value is cast to String, so it must be JSON text.
        StaffInfoDTO staffInfoDTO = JSON.parseObject((String) o, StaffInfoDTO.class);
        return staffInfoDTO;
    }
}

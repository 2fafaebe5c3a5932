/*
 * Service bean whose test1 returns a success result carrying a fixed text message and does nothing
 * else.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.pmms.application.service.TestService;

import org.springframework.stereotype.Service;

@Service
public class TestServiceImpl implements TestService {

    @Override
    public Result test1() {
        return Result.newSuccess("It's just a test~");
    }
}

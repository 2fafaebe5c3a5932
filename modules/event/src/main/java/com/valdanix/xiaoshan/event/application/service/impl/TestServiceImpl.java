/*
 * Answers test1 with a success Result carrying a fixed text message and calls no other service.
 */
package com.valdanix.xiaoshan.event.application.service.impl;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.event.application.service.TestService;

import org.springframework.stereotype.Service;

/**
 * 测试服务实现
 *
 */
@Service
public class TestServiceImpl implements TestService {

    @Override
    public Result test1() {
        return Result.newSuccess("It's just a test~");
    }
}

/*
 * Returns a fixed success result holding a constant text and does no other work.
 */
package com.valdanix.xiaoshan.river.application.service.impl;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.river.application.service.TestService;

import org.springframework.stereotype.Service;

@Service
public class TestServiceImpl implements TestService {

    @Override
    public Result test1() {
        return Result.newSuccess("It's just a test~");
    }
}

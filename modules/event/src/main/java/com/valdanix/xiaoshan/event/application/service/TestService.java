/*
 * Declares one test call that returns an untyped Result.
 */
package com.valdanix.xiaoshan.event.application.service;

import com.valdanix.xiaoshan.common.api.Result;

public interface TestService {

    Result test1();

}

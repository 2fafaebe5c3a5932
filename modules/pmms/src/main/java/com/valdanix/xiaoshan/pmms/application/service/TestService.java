/*
 * Declares one parameterless call, test1, returning a raw Result.
 */
package com.valdanix.xiaoshan.pmms.application.service;

import com.valdanix.xiaoshan.common.api.Result;

public interface TestService {

    Result test1();

}

/*
 * Declares one service operation with no arguments that returns the shared Result wrapper.
 */
package com.valdanix.xiaoshan.river.application.service;

import com.valdanix.xiaoshan.common.api.Result;

public interface TestService {

    Result test1();
}

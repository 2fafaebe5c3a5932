/*
 * Fallback for FarPolTerminalFeignApi: each method ignores its arguments and returns the
 * callbackResult inherited from AbstractClientCallback.
 */
package com.valdanix.xiaoshan.waterenv.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.waterenv.api.dto.FarPolTerminalDTO;
import com.valdanix.xiaoshan.waterenv.api.rpc.FarPolTerminalFeignApi;

import org.springframework.stereotype.Component;

/**
 *   FarPolTerminalCallBack
 * 与点源终端相关的远程接口的 callBack 方法
 **/
@Component
public class FarPolTerminalCallBack extends AbstractClientCallback implements FarPolTerminalFeignApi {

    /**
     * Callers get the same fallback object whichever terminal id they asked for.
     */
    @Override
    public Result<FarPolTerminalDTO> getFarPolTerminal(Long id) {
        return callbackResult;
    }

    @Override
    public Result<Integer> getCount() {
        return callbackResult;
    }
}

/*
 * A Spring-registered pull handler for TestDTO that never yields data, because getData always
 * throws UnifiedException, while sendToMQ is false and topic is null.
 */
package com.valdanix.xiaoshan.dts.application.pull;

import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.dts.api.dto.TestDTO;
import com.valdanix.xiaoshan.dts.application.core.AbstractPullHandler;

import org.springframework.stereotype.Component;

@Component
public class Test2PullHandler extends AbstractPullHandler<TestDTO> {

    @Override
    public String desc() {
        return "测试而已";
    }

    @Override
    public boolean sendToMQ() {
        // Always false here, whereas TestPullHandler does not override this method.
        return false;
    }

    @Override
    public TestDTO getData() {
        // Every call fails, so no TestDTO is ever returned by this handler.
        throw new UnifiedException("---------------------测试而已--------------------------------");
    }

    @Override
    public String topic() {
        return null;
    }
}

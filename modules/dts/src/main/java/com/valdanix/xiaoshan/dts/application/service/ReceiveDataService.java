/*
 * Contract for taking in pushed data, either as a ReceiveData object or as a raw pump-gate data
 * string.
 */
package com.valdanix.xiaoshan.dts.application.service;

import com.valdanix.xiaoshan.dts.api.dto.ReceiveData;

/**
 * 接受数据
 */
public interface ReceiveDataService {

    void receive(ReceiveData data);

    /**
     * 接受闸泵站数据
     */
    void receivePumpGateData(String data);
}

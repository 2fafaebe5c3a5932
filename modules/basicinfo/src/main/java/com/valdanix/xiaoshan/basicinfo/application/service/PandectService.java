package com.valdanix.xiaoshan.basicinfo.application.service;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.CalQualityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.OperationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.AssetStatisticsDTO;

import java.util.List;

/**
 * @description 河道信息
 */

public interface PandectService {

    /**
     * @param codes 河道集合
     * @return 河道基本信息及其相关设备数量
     */
    OperationDTO getOperation(List<String> codes);

    /**
     * @return 获取所有河道信息及数量
     */
    OperationDTO getAll();

    /**
     * @return 实时优劣式样 = 对应字符串名称
     */
    CalQualityDTO calQuality();

    /**
     * @param riverId 查询集合
     * @return 汛前检查 汛中巡查 询间巡查计划条数统计 保留两位小数
     */
    String getSiteWarningRate(Integer riverId);

    /**
     * @return 资产统计
     */
    AssetStatisticsDTO getAssetStatistics();
}

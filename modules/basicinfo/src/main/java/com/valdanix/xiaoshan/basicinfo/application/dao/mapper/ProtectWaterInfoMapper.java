package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ProtectWaterInfo;

/**
 * 饮用水水源保护区表
 *
 */
public interface ProtectWaterInfoMapper extends BaseMapper<ProtectWaterInfo> {

    /**
     * 查询饮用水源保护信息
     * @return ProtectWaterInfo
     */
    ProtectWaterInfo getInfo();
}

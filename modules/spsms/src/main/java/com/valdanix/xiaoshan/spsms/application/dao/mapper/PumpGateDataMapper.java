package com.valdanix.xiaoshan.spsms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 泵站与泵站调度闸门小时累计等
 * </p>
 *
 */
public interface PumpGateDataMapper extends BaseMapper{

}

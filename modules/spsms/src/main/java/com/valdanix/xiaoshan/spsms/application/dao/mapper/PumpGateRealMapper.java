package com.valdanix.xiaoshan.spsms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.spsms.application.dao.entity.PumpGateReal;

/**
 * <p>
 * 泵站监测单元与泵站调度闸门关联表 Mapper 接口
 * </p>
 *
 */
public interface PumpGateRealMapper extends BaseMapper<PumpGateReal> {

}

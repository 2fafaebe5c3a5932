package com.valdanix.xiaoshan.river.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.river.application.dao.entity.ServStandingMsgRecord;

/**
 * <p>
 * 挂账通知表 Mapper 接口
 * </p>
 */
public interface ServStandingMsgRecordMapper extends BaseMapper<ServStandingMsgRecord> {

}

package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ServVideoUpdRecord;

/**
 * <p>
 * 视频监控更新表 Mapper 接口
 * </p>
 *
 */
public interface ServVideoUpdRecordMapper extends BaseMapper<ServVideoUpdRecord> {

}

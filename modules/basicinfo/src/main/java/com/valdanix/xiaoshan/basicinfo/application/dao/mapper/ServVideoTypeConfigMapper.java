package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ServVideoTypeConfig;

/**
 * 视频监控配置查询
 */
public interface ServVideoTypeConfigMapper extends BaseMapper<ServVideoTypeConfig> {

}

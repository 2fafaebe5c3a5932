package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ServVideoBind;

/**
 * 视频监控绑定内容查询
 */
public interface ServVideoBindMapper extends BaseMapper<ServVideoBind> {

}

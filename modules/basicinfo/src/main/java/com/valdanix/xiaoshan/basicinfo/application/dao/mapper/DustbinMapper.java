package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Dustbin;

/**
 *
 * 垃圾桶 mapper
 *
 */
public interface DustbinMapper extends BaseMapper<Dustbin> {
}

package com.valdanix.xiaoshan.waterenv.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.Division;

/**
 * @Description 行政区表操作接口
 */
public interface DivisionMapper extends BaseMapper<Division> {
}

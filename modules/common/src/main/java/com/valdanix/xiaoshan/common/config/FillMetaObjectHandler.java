/*
 * MyBatis-Plus hook that sets audit fields on entities as they are inserted or updated. Both
 * callbacks resolve the real entity through entity, then fill only fields whose setter type
 * matches the value's class exactly.
 */
package com.valdanix.xiaoshan.common.config;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;

import java.time.LocalDateTime;

import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.SystemMetaObject;
import org.springframework.stereotype.Component;

/**
 * desc: 填充实体上 fill = INSERT / INSERT_UPDATE 的公共字段: 新增时 createTime、updateTime 为当前时间,
 * isDeleted 为 0; 修改时 updateTime 为当前时间
 */
@Component
public class FillMetaObjectHandler implements MetaObjectHandler {

    @Override
    public void insertFill(MetaObject metaObject) {
        LocalDateTime now = LocalDateTime.now();
        // On insert only null fields are filled, so a createTime or isDeleted the caller already
        // set is kept.
        fill(entity(metaObject), "createTime", now, false);
        fill(entity(metaObject), "updateTime", now, false);
        fill(entity(metaObject), "isDeleted", 0, false);
    }

    @Override
    public void updateFill(MetaObject metaObject) {
        // On update, updateTime is always overwritten.
        fill(entity(metaObject), "updateTime", LocalDateTime.now(), true);
    }

    /**
     * 按 wrapper 更新时参数里的实体在 "et" 下
     */
    private MetaObject entity(MetaObject metaObject) {
        if (metaObject.hasGetter("et") && metaObject.getValue("et") != null) {
            return SystemMetaObject.forObject(metaObject.getValue("et"));
        }
        return metaObject;
    }

    private void fill(MetaObject entity, String field, Object value, boolean overwrite) {
        // Exact class match: a field declared as primitive int, Long or java.util.Date is skipped
        // rather than converted, since 0 is an Integer and now is a LocalDateTime.
        if (entity.hasSetter(field) && entity.getSetterType(field) == value.getClass()
                && (overwrite || entity.getValue(field) == null)) {
            entity.setValue(field, value);
        }
    }
}

/*
 * MyBatis mapper, generic over the entity type, that adds raw-SQL calls to BaseMapper: callers
 * build whole statements and pass them in, and they are spliced into a script block. It also has a
 * distance query ordering given BusinessIDs by distance from a point.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.NearByItemDTO;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * <p>
 * 公共表 Mapper
 * </p>
 */
public interface CommonMapper<T> extends BaseMapper<T> {

    /**
     * ${sql} is inserted as text, not bound, so the caller's complete INSERT runs as written; the
     * result is the affected row count.
     */
    @Insert("<script>${sql}</script>")
    int addLayer(@Param("sql") String sql);
    /**
     * Same pattern for a caller-built DELETE; returns the number of rows removed.
     */
    @Delete("<script>${sql}</script>")
    int delLayerById(@Param("sql") String sql);

    /**
     * 统计属性个数
     * @param sql 统计语句
     * @return  int
     */
    @Select("<script>${sql}</script>")
    int countByAttributes(@Param("sql") String sql);

    /**
     * 通过点、geo求距离
     */
    @Select("<script>select DISTINCT BusinessID itemId, Name itemName,st_distance ( point ( #{x} ,#{y} ), GEO )* 111195 distance from ${tableName}  where BusinessID in <foreach item='id' index='index' collection='ids' open='(' separator=',' close=')'>${id}</foreach> order by distance</script>")
    List<NearByItemDTO>  selectDistance(@Param("x") Double x, @Param("y") Double y, @Param("tableName") String tableName, @Param("ids") List<Long> ids);
}

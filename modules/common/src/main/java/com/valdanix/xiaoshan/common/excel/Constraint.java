/*
 * Data validation for a template column. The empty target means it can only appear nested as
 * ExcelField.dvConstraint, where explicitListValues gives the choices for a dropdown.
 */
package com.valdanix.xiaoshan.common.excel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * desc: excel 列数据有效性, validateType 3 为下拉列表
 **/
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface Constraint {

    int validateType() default 0;

    String[] explicitListValues() default {};
}

package com.valdanix.xiaoshan.common.excel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * desc: excel 模板列
 **/
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ExcelField {

    /** 列名 */
    String name();

    /** 列顺序 */
    int position() default 0;

    /** 是否允许为空 */
    boolean allowEmpty() default true;

    /** 格式类型 */
    FormatType formatType() default FormatType.NoFormat;

    /** 格式, 供 IsPattern 与 DateFormat 使用 */
    String format() default "";

    /** 数据有效性 */
    Constraint dvConstraint() default @Constraint;
}

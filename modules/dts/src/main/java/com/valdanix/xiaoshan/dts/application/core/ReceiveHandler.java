/*
 * Contract for a handler that accepts incoming data of type T and turns it into E, with a name and
 * parameter class derived from the implementing class.
 */
package com.valdanix.xiaoshan.dts.application.core;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public interface ReceiveHandler<T, E> extends BaseHandler {

    default Class<T> paramModel() {
        // Reads only interfaces the concrete class declares directly; if ReceiveHandler comes
        // through a superclass or another interface, nothing matches and null is returned.
        Type[] ifs = this.getClass().getGenericInterfaces();
        //获取当前类实现的所有类型
        for (Type type : ifs) {
            //判断接口类型是否是 ParameterizedType(带泛型)
            if (type instanceof ParameterizedType) {
                ParameterizedType parameterizedType = (ParameterizedType) type;
                //获取接口类型的类
                Type tType = parameterizedType.getRawType();
                //判断是否是目标类
                if (tType.getTypeName().equals(ReceiveHandler.class.getTypeName())) {
                    Type[] types = parameterizedType.getActualTypeArguments();
                    //这里只获取到了第一个泛型,如果有多个泛型的话.你可以再for一下.
                    return (Class<T>) types[0];
                }
            }
        }
        return null;
    }

    /**
     * 类名首字母小写，去掉Handler
     */
    default String url() {
        String cn = this.getClass().getSimpleName();
        // Example: UserReceiveHandler gives user; UserHandler also gives user.
        if (cn.endsWith("ReceiveHandler")) {
            cn = cn.substring(0, cn.lastIndexOf("ReceiveHandler"));
        } else if (cn.endsWith("Handler")) {
            cn = cn.substring(0, cn.lastIndexOf("Handler"));
        }
        cn = cn.substring(0, 1).toLowerCase() + cn.substring(1);
        return cn;
    }

    /**
     * 别修改这个方法，打开泛型检查
     */
    default E deal(T t) {
        // Unchecked cast, so the input is returned unchanged; a T and E mismatch only fails where
        // the result is used.
        return (E) t;
    }

}

package com.valdanix.xiaoshan.waterenv.application.utils;

import java.math.BigDecimal;

public class DecimalUtils {

    /**
     * 对数字字符串小数点后面的位数进行截取（直接截断，不四舍五入）
     * @param num       数字
     * @param type      需要保留的小数位数 0-保留整数，1-保留一位小数，2-保留两位小数
     * @return 截取后的字符串，不含小数点或位数不足时原样返回
     */
    public static String limitTheDecimal(String num,Integer type){
        // Values in exponent form, such as 1.0E-4, are first written out without the exponent.
        if(num.contains("E")){
            num = new BigDecimal(num).toPlainString();
        }
        if(!num.contains(".")){
            return num;
        }

        int i = num.indexOf(".");
        String before = num.substring(0, i);
        String dianAfter = num.substring(0, i+1);
        // Removes the integer part and the dot, leaving only the digits after it. For example,
        // "3.14159" gives "14159", and with type 2 the result is "3.14".
        String after = num.replace(dianAfter, "");
        int length = after.length();

        if(type==0){
            return before;
        }else if(type==1&&length>=1){
            return before+"."+after.substring(0,1);
        }else if(type==2&&length>=2){
            return before+"."+after.substring(0,2);
        }else{
            // Covers types other than 0, 1 and 2, and inputs with too few decimals, such as "5."
            // with type 1.
            return num;
        }
    }

}

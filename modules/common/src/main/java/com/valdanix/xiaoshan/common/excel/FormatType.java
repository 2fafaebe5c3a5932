/*
 * Defines the cell formats a template column may declare. Each constant checks a cell's text
 * against that format and returns true or false. The format argument is read only by IsPattern and
 * DateFormat.
 */
package com.valdanix.xiaoshan.common.excel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

/**
 * desc:格式类型
 **/
public enum  FormatType {
    NoFormat {
        @Override
        public boolean validate(String cellValue, String format) {
            return true;
        }
    },IsPattern {
        @Override
        public boolean validate(String cellValue, String format) {
            // matches() needs the whole value to fit, so "ab1" fails pattern "[a-z]+"; a bad regex
            // throws PatternSyntaxException instead of returning false.
            return Pattern.compile(format).matcher(cellValue).matches();
        }
    }, DateFormat {
        @Override
        public boolean validate(String cellValue, String format) {
            try {
                // parse(String) needs only a leading part of the value to match, so trailing
                // characters after a valid date do not cause a false result.
                new SimpleDateFormat(format).parse(cellValue);
                return true;
            } catch (ParseException e) {
                return false;
            }
        }
    }, DoubleFormat {
        @Override
        public boolean validate(String cellValue, String format) {
            try {
                // Accepts forms like " 1.5 ", "1e3" and "NaN" because parseDouble trims and reads
                // exponents; a null value throws NullPointerException rather than returning false.
                Double.parseDouble(cellValue);
                return true;
            } catch (NumberFormatException ex) {
                return false;
            }

        }
    }, FloatFormat {
        @Override
        public boolean validate(String cellValue, String format) {
            try {
                Float.parseFloat(cellValue);
                return true;
            } catch (NumberFormatException ex) {
                return false;
            }
        }
    }, IntegerFormat {
        @Override
        public boolean validate(String cellValue, String format) {
            try {
                // Unlike parseDouble this does not trim, so " 12" fails, and values outside the
                // int range such as "2147483648" also fail.
                Integer.parseInt(cellValue);
                return true;
            } catch (NumberFormatException ex) {
                return false;
            }

        }
    }, LongFormat {
        @Override
        public boolean validate(String cellValue, String format) {
            try {
                Long.parseLong(cellValue);
                return true;
            } catch (NumberFormatException ex) {
                return false;
            }

        }
    };


    /**
     * Each constant supplies its own check, so adding a constant requires an implementation.
     */
    public abstract boolean validate(String cellValue,String format);
}

/*
 * Declares an empty class with no fields, methods or Spring annotation.
 */
package com.valdanix.xiaoshan.spsms.application.job;

public class StationStatusQuartz {

}

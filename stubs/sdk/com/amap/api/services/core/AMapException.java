// Stand-in for the AMap search SDK (not the vendor's code): the error a search reports.
package com.amap.api.services.core;

public class AMapException extends Exception {
}

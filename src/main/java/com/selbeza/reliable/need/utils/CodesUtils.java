/*
 * Holds int codes; the details request code and the result-list code both equal 0.
 */
package com.selbeza.reliable.need.utils;

public class CodesUtils {
    public final static int NEED_LIST_REQUEST_DETAILS_CODE = 0;
    public final static int NEED_LIST_REQUEST_PUBLISH_CODE = 1;
    public final static int NEED_RESULT_LIST_CODE = 0;

}

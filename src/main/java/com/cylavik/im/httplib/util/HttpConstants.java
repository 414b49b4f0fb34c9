package com.cylavik.im.httplib.util;

/**
 * Groups request error messages with matching negative error codes: each ErrorMessage entry pairs
 * with the ErrorCode entry of the same kind, from -1 to -5.
 */
public interface HttpConstants {

    interface ErrorMessage {

        String REQUEST_EXECUTE_ERROR = "Network request error, please try again later!";

        String RESPONSE_NULL_ERROR = "Null response error!";

        String RESPONSE_BODY_NULL_ERROR = "Null response body error!";

        String API_METHOD_PARSE_ERROR = "Method parse error!";

        String HEADER_PARAM_NULL_ERROR = "Header param is null, maybe not init error!";

    }

    interface ErrorCode {

        /**
         * Negative values keep these codes apart from HTTP status codes, which are positive.
         */
        int HTTP_RESPONSE_BODY_NULL_ERROR = -1;

        int HTTP_RESPONSE_NULL_ERROR = -2;

        int HTTP_REQUEST_EXECUTE_ERROR = -3;

        int HTTP_REQUEST_API_METHOD_PARSE_ERROR = -4;

        int HTTP_REQUEST_HEADER_PARAM_NULL_ERROR = -5;

    }

}

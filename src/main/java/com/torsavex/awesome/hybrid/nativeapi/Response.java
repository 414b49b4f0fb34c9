/*
 * Wraps an api result as a code, a message and a data payload, with success decided per instance
 * by isSuccess. The constructor is private, so the three factories are the only way to build one,
 * and each returns an anonymous subclass that fixes isSuccess: true for success, false for error
 * and executing. Codes follow a sign convention: 0 means succeeded, 1 means still running for apis
 * that answer later, and negative values are failures grouped by range.
 */
package com.torsavex.awesome.hybrid.nativeapi;

//返回结果封装
public abstract class Response<Model> {
    /**
     * All three fields are final and set once in the constructor; data may be null when a factory
     * is given null.
     */
    public final int code;
    public final String msg;
    public final Model data;

    public static final int CODE_SUCCESS = 0;//操作成功，业务正常

    /********************************
     * code = 0 成功，业务正常时
     ********************************/ 
    public static final String MESSAGE_SUCCESS = "ok";
    
    /********************************
     * code = 1 执行中
     ********************************/ 
    public static final int CODE_EXECUTING = 1;//仍在执行，用于一些异步api
    public static final String MESSAGE_EXECUTING = "executing";

    /********************************
     *  code < 0 失败
     ********************************/
    //调用了没有权限的api
    public static final int CODE_ERROR_NO_PERMISSION = -1001;
    //缺少分享appid
    public static final int CODE_ERROR_NO_SHARE_APPID = -40006;
    //用户取消
    public static final int CODE_ERROR_USER_CANCEL = -1000;
    
    public static final int CODE_ERROR_USER_BACK = -1002;

    //没有此接口
    public static final int CODE_ERROR_NONE = -10001;
    public static final String MESSAGE_ERROR_NONE = "no such api";

    //网络异常，用户网络异常，无法访问网络
    public static final int CODE_ERROR_NO_NET = -2000;
    public static final String MESSAGE_NO_NET = "no net";


    //验证参数失败
    public static final int CODE_ERROR_CHECK_PARAMS_FAIL = -10002;
    public static final String MESSAGE_ERROR_CHECK_PARAMS_FAIL = "check params fail";

    //参数格式错误
    public static final int CODE_ERROR_PARAMS_FORMAT_ERROR = -10005;

    //参数为空时
    public static final int CODE_ERROR_PARAMS_NONE = -10004;
    
    //参数url无效时的错误码
    public static final int CODE_ERROR_PARAMS_URL_ERROR = -10009;

    //请求解析失败时的错误码
    public static final int CODE_ERROR_REC_DATAPARSING_ERR = -10003;

    //授权无效时的错误码
    public static final int CODE_ERROR_REC_INVALID_AUTHORIZED = -10008;

    //执行失败
    public static final int CODE_ERROR_EXECUTE_FAIL = -30001;
    public static final String MESSAGE_ERROR_EXECUTE_FAIL = "execute fail";

    //参数key长度不合法
    public static final int CODE_ERROR_CHECK_PARAMS_KEY_LENGTH = -10006;

    //参数value长度不合法
    public static final int CODE_ERROR_CHECK_PARAMS_VALUE_LENGTH = -10007;

    //执行时缺少必要权限
    public static final String MESSAGE_ERROR_EXECUTE_NONE_PERMISSION = "execute none permission";

    //执行结果为空
    public static final int CODE_ERROR_RESPONSE_NONE = -20002;
    public static final String MESSAGE_ERROR_EXECUTE_NONE_RESULT = "execute none result";

    /********************************
     //公共逻辑异常处理
     ********************************/
    // 存在同名文件
    public static final int CODE_ERROR_EXIST_SAME_FILE = -20003;

    //内部异常
    public static final int CODE_ERROR_INTERNAL = -20001;

    /**
     * Has the same value, -30001, as CODE_ERROR_EXECUTE_FAIL, so the code alone does not say which
     * of the two was meant.
     */
    public static final int CODE_ERROR_EXECUTE_LOGOUT_FAIL=-30001;
    public static final int CODE_ERROR_EXECUTE_UPLOAD_FAIL=-30002;
    public static final int CODE_ERROR_EXECUTE_DOWLOAD_FAIL=-30003;
    public static final int CODE_ERROR_EXECUTE_CACHE_FAIL=-30004;
    public static final int CODE_ERROR_EXECUTE_GET_CACHE_FAIL=-30005;

    //相应的文件已经存在
    public static final int CODE_ERROR_EXECUTE_FILE_EXISTS = -30009;
    //执行崩溃
    public static final int CODE_ERROR_EXECUTE_CRASH = -30010;

    /********************************
     * 用户图片选择
     ********************************/
    public static final int CODE_ERROR_IMG_SELECT_FAIL = -40001;
    public static final int CODE_ERROR_IMG_UPLOAD_FAIL = -40002;

    /********************************
     *  ocr识别失败
     ********************************/
    public static final int CODE_ERROR_OCR_FAIL = -40003;

    /**
     *  用户视频选择失败
     */
    public static final int CODE_ERROR_VIDEO_SELECT_FAIL = -40004;

    /**
     *  用户视频上传失败
     */
    public static final int CODE_ERROR_VIDEO_UPLOAD_FAIL = -40005;

    private Response(int code, String message, Model data) {
        this.code = code;
        this.msg = message;
        this.data = data;
    }

    /**
     * Always code 0 with message "ok"; the caller's object becomes data unchanged, so
     * success(null) yields null data.
     */
    public static <Model> Response success(Model data) {
        return new Response<Model>(CODE_SUCCESS, MESSAGE_SUCCESS, data) {
            @Override
            public boolean isSuccess() {
                return true;
            }
        };
    }

    /**
     * Failure results carry a fresh empty Model rather than null, so readers of data get an object
     * even on error. The fully qualified name is needed because the type parameter Model declared
     * by Response hides the class of the same name here.
     */
    public static Response error(int code, String message) {
        return new Response<com.torsavex.awesome.hybrid.nativeapi.Model>(code, message, new com.torsavex.awesome.hybrid.nativeapi.Model()) {
            @Override
            public boolean isSuccess() {
                return false;
            }
        };
    }

    /**
     * Despite the name, any code and message can be passed; the shown apis use CODE_EXECUTING with
     * null data. isSuccess stays false, so a result that is still running is not counted as a
     * success.
     */
    public static <Model> Response executing(int code, String message, Model t) {
        return new Response<Model>(code, message, t) {
            @Override
            public boolean isSuccess() {
                return false;
            }
        };
    }

    public abstract boolean isSuccess();

    /**
     * Builds text such as Response{code=0, msg='ok', data=...}, where data is rendered by its own
     * toString or as null.
     */
    @Override
    public String toString() {
        return "Response{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}

/*
 * Shared keys: the intent extras CommonPdfActivity reads, its temp subfolder name and the
 * preference file that maps URLs to PDF paths.
 */
package com.torsavex.awesome.pdf.reader;

public final class PdfConstants {

    // 正常启动pdf界面需要的url数据
    public static final String INTENT_URL = "intent_url";

    public static final String INTENT_TITLE = "intent_title";

    // pdf文件临时存放目录
    public static final String TEMPLATE = "temp";


    // pdf默认存储对应的sp名字
    public static final String PREFERENCE_NAME_PDF = "preference_pdf_data";

}

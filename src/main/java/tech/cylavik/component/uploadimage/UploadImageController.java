/*
 * Uploads local image files through one shared instance and returns their remote URLs with a
 * result code. uploadImages runs four steps in order. It checks that each path exists and, via
 * preHandle and compressPhotoFromFile, writes a reduced JPEG copy into an uploadImages folder on
 * external storage. It then requests tokens for all processed files at once, uploads each file
 * with the token at the same index, and deletes the temporary copies. A failed step stops the
 * batch, sets an error code and deletes the copies made so far. init must set the Context first,
 * because the storage check after a failed preprocessing step uses it.
 */
package tech.cylavik.component.uploadimage;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Debug;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class UploadImageController {
    public static final String UPLOAD_FILE_TYPE_IMG = "img";
    private Context mContext;
    private static UploadImageController sInstance;

    /**
     * SUCCESS is -1, apart from the positive error codes 1 to 5 that resultCode can hold.
     */
    public static final int SUCCESS = -1;
    public static final int ERROR_CODE_FILE_NOT_EXIST = 1;
    public static final int ERROR_CODE_COMPRESS_FILE_FAILED = 2;
    public static final int ERROR_CODE_GET_TOKEN_FAILED = 3;
    public static final int ERROR_CODE_UPLOAD_TO_KS_SERVER_FAILED = 4;
    public static final int ERROR_CODE_SDCARD_FULL = 5;
    private static final String TAG = UploadImageController.class.getSimpleName();
    /**
     * Temporary output folder, re-resolved at construction and at the start of every uploadImages
     * call.
     */
    private File dirPath;

    private UploadImageController() {
        checkIfUploadImageDirCreated();
    }

    public interface UploadImageCallback {
        // fileIndex 为已上传完成的文件数，从 1 开始
        void onProgress(int totalFileCount, int fileIndex);
    }

    public abstract static class UploadProgressCallback implements UploadImageCallback {
        /**
         * Bridges batch progress to per-file progress. onProgress receives the count of finished
         * files, 1-based, which equals the 0-based index of the next file. That count is stored
         * and used to tag later byte counts passed to setFileProgress. For three files it is 0
         * during the first upload, and after onProgress(3, 1) it is 1 for the second. A subclass
         * overriding onProgress must keep this assignment.
         */
        private int curFileIndex = 0;

        @Override
        public void onProgress(int totalFileCount, int fileIndex) {
            curFileIndex = fileIndex;
        }

        void setFileProgress(long currentSize, long totalSize) {
            onFileUpload(curFileIndex, currentSize, totalSize);
        }

        // fileIndex 从 0 开始
        protected abstract void onFileUpload(int fileIndex, long currentSize, long totalSize);
    }

    public class UploadImageResult {
        // 错误码：SUCCESS 成功
        public int resultCode;
        // 返回上传成功的 url 列表
        public List<String> succeedUrlList;
    }

    /**
     * Picks a power-of-two sample size, doubling while both half-dimensions divided by it still
     * exceed the limits. For a 4000x3000 image with limits 1280x960, the halves are 2000 and 1500.
     * At 1 both exceed, so the size becomes 2. At 2, 1500/2 = 750 is not above 960, so 2 is
     * returned and the decode is about 2000x1500. An image within both limits keeps 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Half of the raw height and width
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;

            // Keep doubling inSampleSize while both halved dimensions
            // still exceed the requested height and width.
            while ((heightRatio / inSampleSize) > reqHeight
                    && (widthRatio / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    private void checkIfUploadImageDirCreated() {
        // mkdir creates only this last folder. The path contains uploadImages, which
        // deleteTempFiles requires before deleting anything.
        String mInitPath = Environment.getExternalStorageDirectory().getAbsoluteFile().getPath() + "/uploadImages";
        dirPath = new File(mInitPath);
        if (!dirPath.exists()) {
            dirPath.mkdir();
        }
    }

    private void deleteTempFiles(List<String> tempFiles) {
        for (String tempFile : tempFiles) {
            File file = new File(tempFile);
            // Only paths containing uploadImages are removed, so originals that preHandle returned
            // unchanged survive cleanup.
            if (file.getAbsolutePath().contains("uploadImages")) {
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Created on the first call and reused afterwards; the constructor also resolves dirPath.
     */
    public static UploadImageController getInstance() {
        if (sInstance == null) {
            sInstance = new UploadImageController();
        }
        return sInstance;
    }

    /**
     * One-line diagnostic: the path, the exception class name if given, then memory and storage
     * figures.
     */
    private String getLogInfo(String image, Throwable e) {
        StringBuilder sb = new StringBuilder();

        sb.append("image_path: ").append(image);
        if (e != null) {
            sb.append(", exception: ").append(e.getClass().getSimpleName());
        }
        sb.append(getMemoryInfo()).append(getSDCardInfo());

        return sb.toString();
    }

    private String getMemoryInfo() {
        android.os.Debug.MemoryInfo minfo = new android.os.Debug.MemoryInfo();
        android.os.Debug.getMemoryInfo(minfo);
        // Runtime figures are bytes and Debug.MemoryInfo totals are kilobytes, hence the different
        // divisors to reach megabytes.
        String temp = ", memory: " + Runtime.getRuntime().freeMemory() / (1024 * 1024)
                + "M / " + Runtime.getRuntime().totalMemory() / (1024 * 1024)
                + "M / " + Runtime.getRuntime().maxMemory() / (1024 * 1024)
                + "M, TotalPrivateDirty: " + (minfo.getTotalPrivateDirty() / 1024)
                + "M, TotalPss: " + (minfo.getTotalPss() / 1024) + "M";
        return temp;
    }

    private String getSDCardInfo() {
        StringBuilder sb = new StringBuilder();

        // Appending stops at the first failed condition, so a denied permission or unmounted
        // storage gives a shorter string.
        boolean writable = ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        sb.append(", write_permission: ").append(writable);
        if (!writable) {
            return sb.toString();
        }

        String state = Environment.getExternalStorageState();
        sb.append(", sdcard_state: ").append(state);
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return sb.toString();
        }

        File sdcardDir = Environment.getExternalStorageDirectory();
        sb.append(", sdcard_size: ").append(Formatter.formatFileSize(mContext, sdcardDir.getUsableSpace()));
        sb.append(" / ").append(Formatter.formatFileSize(mContext, sdcardDir.getTotalSpace()));
        return sb.toString();
    }


    private boolean isNeedCompress(String path) {
        // The suffix match is case-sensitive, so a path ending in .JPG is uploaded unchanged
        // without compression.
        if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")) {
            return true;
        }
        return false;
    }

    public static boolean isPortrait(String imageUrl) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the dimensions are read; a square image counts as portrait.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageUrl, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        return imageHeight >= imageWidth;
    }

    private boolean isSDCardFull(File imageFile) {
        // Returns true only when storage is writable and mounted, the original is a regular file,
        // and its length exceeds the usable space. Otherwise uploadImages reports a compression
        // failure instead.
        boolean writable = ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!writable) {
            return false;
        }

        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return false;
        }

        if (imageFile == null || !imageFile.exists() || !imageFile.isFile()) {
            return false;
        }

        File sdcardDir = Environment.getExternalStorageDirectory();

        return imageFile.length() > sdcardDir.getUsableSpace();
    }

    /**
     * 压缩函数，在上传到服务器之前进行文件大小的压缩,
     * 竖屏限制 960x1280，横屏限制 1280x960，以 JPEG 质量 80 保存到本地。
     * 不需要压缩时直接返回原路径，失败返回 null。
     */
    private String preHandle(String image, boolean needCompress) {
        // 生成的文件名称
        String outPutImagePath = dirPath
                + "/"
                + new Object().hashCode()
                + "_"
                + System.currentTimeMillis()
                + ".jpg";

        // 在上传到服务器之前进行文件大小的压缩
        Bitmap smallBitmap;
        // When no compression is wanted, the original path is returned and the generated name is
        // unused. Portrait images get width limit 960 and height 1280; landscape ones get the
        // reverse.
        if (!isNeedCompress(image) || !needCompress) {
            return image;
        } else if (isPortrait(image)) {
            smallBitmap = compressPhotoFromFile(image, 960, 1280);
        } else {
            smallBitmap = compressPhotoFromFile(image, 1280, 960);
        }

        // 保存到本地
        if (smallBitmap == null) {
            // A failed or out-of-memory decode gives null, which uploadImages reports as a
            // compression or full-storage error.
            return null;
        }
        boolean compressFlag = false;
        File jpgFile = new File(outPutImagePath);
        FileOutputStream fileOutStr = null;
        try {
            // Opening the stream throws if the file cannot be created, leaving compressFlag false.
            fileOutStr = new FileOutputStream(jpgFile);
            // 生成文件
            compressFlag = smallBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutStr);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutStr != null) {
                try {
                    fileOutStr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (compressFlag) {
            return outPutImagePath;
        }
        // The caller gets null and never lists this path for cleanup, so a partly written file is
        // removed here.
        jpgFile.delete();
        return null;
    }

    private boolean uploadImageToKSOrQN(String path, GetTokensProtocol getTokensProtocol, Token token, UploadImageCallback uploadImageCallback) {
        // Returns true only for a successful HTTP response; an IOException, a null response or an
        // error status gives false.
        Response<String> response = null;
        try {
            response = UploadImageRequest.getInstance().uploadImage(new File(path),
                    getTokensProtocol,
                    token, uploadImageCallback);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response == null) {
            return false;
        }
        if (response.isSuccessful()) {
            String respondText = "";
            if (response.body() != null) {
                respondText = response.body();
            }
            Log.e(TAG, "upload image to ks server success: " + respondText + ", url: " + getTokensProtocol.downLoadUrl + token.key);
            return true;
        }
        Log.e(TAG, "upload image to ks server failed");
        return false;
    }

    public Bitmap compressPhotoFromFile(String pathName, int widthLimit, int heightLimit) {
        Bitmap result = null;
        BitmapFactory.Options ops = null;
        // With both limits positive, the file is read twice: first for bounds only to choose
        // inSampleSize, then for the real decode. Otherwise ops stays null and the full image is
        // decoded.
        if (widthLimit > 0 && heightLimit > 0) {
            ops = new BitmapFactory.Options();
            // 设置只是解码图片的边距，此操作目的是度量图片的实际宽度和高度
            ops.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathName, ops);
            int minSize = Math.min(widthLimit, heightLimit);
            ops.inSampleSize = calculateInSampleSize(ops, widthLimit, heightLimit);
            Log.e(TAG, "upload image compress photo sample size: " + ops.inSampleSize);
            ops.inJustDecodeBounds = false;
            ops.inInputShareable = true;
            ops.inPurgeable = true;
        }

        try {
            // An OutOfMemoryError here is caught and yields null.
            result = BitmapFactory.decodeFile(pathName, ops);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return result;
    }

    public void init(Context context) {
        init(context, false);
    }

    public void init(Context context, boolean debugMode) {
        // The context is used by the permission checks and size formatting in getSDCardInfo and
        // isSDCardFull.
        this.mContext = context;
    }

    public UploadImageResult uploadImages(List<String> images, UploadImageCallback uploadImageCallback) {
        // Defaults: compress, and build URLs from downLoadUrl plus each key.
        return uploadImages(images, uploadImageCallback, true, false);
    }

    public UploadImageResult uploadImages(List<String> images, UploadImageCallback uploadImageCallback, boolean needCompress) {
        return uploadImages(images, uploadImageCallback, needCompress, false);
    }


    /**
     * @param images              上传图片的路径列表
     * @param uploadImageCallback 上传图片进度回调，可为 null
     * @param needCompress        控制是否需要图片压缩
     * @param needDownloadUrl     是否使用 token 返回的下载地址作为结果 url
     */
    public UploadImageResult uploadImages(List<String> images, UploadImageCallback uploadImageCallback, boolean needCompress, boolean needDownloadUrl) {
        // A folder removed since construction is recreated before copies are written.
        checkIfUploadImageDirCreated();
        UploadImageResult uploadImageResult = new UploadImageResult();
        uploadImageResult.resultCode = SUCCESS;
        uploadImageResult.succeedUrlList = new ArrayList<>();
        // A null or empty list is a success with an empty URL list.
        if (images == null || images.size() == 0) {
            return uploadImageResult;
        }

        // 1. 对图片进行压缩处理
        List<String> dealImages = new ArrayList<>();
        for (String image : images) {
            File file = new File(image);
            if (!file.exists() || !file.isFile()) {
                uploadImageResult.resultCode = ERROR_CODE_FILE_NOT_EXIST;
                Log.e(TAG, "upload image file not exist failed");
                // Every early return deletes the copies already made for earlier images.
                deleteTempFiles(dealImages);
                return uploadImageResult;
            }

            String dealImage = preHandle(image, needCompress);
            if (TextUtils.isEmpty(dealImage)) {
                if (isSDCardFull(file)) {
                    uploadImageResult.resultCode = ERROR_CODE_SDCARD_FULL;
                } else {
                    uploadImageResult.resultCode = ERROR_CODE_COMPRESS_FILE_FAILED;
                }
                deleteTempFiles(dealImages);
                return uploadImageResult;
            }
            dealImages.add(dealImage);
        }

        // 2. 获取 token
        GetTokensProtocol getTokensProtocol = UploadImageRequest.getInstance().getKSBucketKeyToken(UPLOAD_FILE_TYPE_IMG, needDownloadUrl, dealImages);
        // One request covers all processed files, and the loop below reads tokens.get(i) for file
        // i, relying on the same order. A null protocol or any nonzero code fails the batch.
        if (getTokensProtocol == null || getTokensProtocol.code != 0) {
            uploadImageResult.resultCode = ERROR_CODE_GET_TOKEN_FAILED;
            deleteTempFiles(dealImages);
            return uploadImageResult;
        }

        // 3. 上传 ks server
        for (int i = 0; i < dealImages.size(); i++) {
            if (!uploadImageToKSOrQN(dealImages.get(i), getTokensProtocol, getTokensProtocol.tokens.get(i), uploadImageCallback)) {
                // URLs of files uploaded before this one stay in succeedUrlList while resultCode
                // reports the error.
                uploadImageResult.resultCode = ERROR_CODE_UPLOAD_TO_KS_SERVER_FAILED;
                deleteTempFiles(dealImages);
                return uploadImageResult;
            }
            // needDownloadUrl selects the token's own downUrl. Otherwise downLoadUrl is
            // concatenated with the key, so prefix P and key K give PK.
            String imgUrl = needDownloadUrl ? getTokensProtocol.tokens.get(i).downUrl : getTokensProtocol.downLoadUrl + getTokensProtocol.tokens.get(i).key;
            uploadImageResult.succeedUrlList.add(imgUrl);
            if (uploadImageCallback != null) {
                // Called after each successful upload, so fileIndex runs from 1 to the total.
                uploadImageCallback.onProgress(dealImages.size(), i + 1);
            }
        }
        Log.e(TAG, "upload image all success");

        // 4. 删除本地的图片文件
        deleteTempFiles(dealImages);
        uploadImageResult.resultCode = SUCCESS;
        return uploadImageResult;
    }
}

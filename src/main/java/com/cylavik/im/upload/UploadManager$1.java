/*
 * An empty ResponseCallback subclass typed for CreateBucket responses, with no fields or overrides
 * of its own.
 */
package com.cylavik.im.upload;

import com.cylavik.im.upload.network.model.CreateBucket;
import com.cylavik.im.upload.network.spectre.ResponseCallback;

class UploadManager$1 extends ResponseCallback<CreateBucket> {
}

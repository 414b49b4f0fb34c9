/*
 * Listens for TextureView surface events; none of its callbacks does any work.
 */
package com.torsavex.awesome.finance.aqvideo2.listener;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public class AQTextureListener implements TextureView.SurfaceTextureListener  {

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

        // Returning false tells TextureView not to release the SurfaceTexture on its own when it
        // is destroyed.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}

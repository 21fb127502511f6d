/*
 * Keeps the video size the player reports and, on each measure, fits the largest box of that ratio
 * into the space given, using the platform default size until a size is known.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.view.TextureView;

/**
 * The surface the video is drawn on. Once the video size is known it keeps the video's aspect
 * ratio inside the space it is given.
 */
public class PlayerTextureView extends TextureView {

    private int videoWidth;
    private int videoHeight;

    public PlayerTextureView(Context context) {
        super(context);
    }

    public void adaptVideoSize(int width, int height) {
        // Re-layout only when the size really changes; repeated reports of the same size cost
        // nothing.
        if (videoWidth != width || videoHeight != height) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            // Shrinks the side that is too long for the video's ratio.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else if (videoWidth * height < width * videoHeight) {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}

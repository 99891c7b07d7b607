/*
 * Sizes a Fresco drawee view to the shape of the image it loads. setImageURI with a caller context
 * builds a controller that carries a listener. That listener calls adjustAspectRatio when an
 * intermediate or final image arrives, so the view's aspect ratio follows the image's width over
 * height.
 */
package com.prisario.sik.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class WrapContentDraweeView extends SimpleDraweeView {

    /**
     * One listener instance serves every controller this view builds. Both the final and the
     * intermediate callbacks cast their info object to ImageInfo and end in adjustAspectRatio.
     */
    private final ControllerListener<ImageInfo> imageInfoListener = new BaseControllerListener() {
        public void onImageInfoSet(String id, @Nullable ImageInfo imageInfo) {
            adjustAspectRatio(imageInfo);
        }

        @Override
        public void onFinalImageSet(
                String id,
                @Nullable Object imageInfo,
                @Nullable Animatable anim) {
            onImageInfoSet(id, (ImageInfo) imageInfo, anim);
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
            onImageInfoSet(id, (ImageInfo) imageInfo);
        }

        public void onImageInfoSet(
                String id,
                @Nullable ImageInfo imageInfo,
                @Nullable Animatable animatable) {
            adjustAspectRatio(imageInfo);
        }
    };

    public WrapContentDraweeView(Context context) {
        super(context);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public WrapContentDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }


    void adjustAspectRatio(@Nullable ImageInfo imageInfo){
        // A null info leaves the current aspect ratio unchanged.
        if (imageInfo != null) {
            // The width is cast to float before dividing, so the ratio keeps its fraction: 1200 by
            // 800 gives 1.5 rather than 1.
            float aspectRatio = (float) imageInfo.getWidth() / imageInfo.getHeight();
            setAspectRatio(aspectRatio);
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        // Passing the current controller lets the builder reuse it instead of creating a new one
        // for every URI.
        DraweeController controller = ((PipelineDraweeControllerBuilder)this.getControllerBuilder())
                .setControllerListener(imageInfoListener)
                .setCallerContext(callerContext)
                .setUri(uri)
                .setOldController(this.getController())
                .build();

        this.setController(controller);
    }
}

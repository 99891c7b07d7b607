/*
 * Binds a LearnVideoView's child views to its fields by id and returns an Unbinder that clears
 * them again. bind looks up each required view in the source, casts it to the field's type and
 * stores it on the target. The info button is also wired to the target's onClick through a
 * debouncing listener, and its view is kept in BoundViews so the listener can be detached later.
 * unbind works once per bind; a second call throws.
 */
package com.prisario.sik.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class LearnVideoView$$ViewBinder<T extends LearnVideoView> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The holder is created first so the info button view can be stored in it while binding;
        // subclasses can supply their own holder through createBoundViews.
        BoundViews bind = createBoundViews(target);
        View view;
        view = finder.findRequiredView(source, R.id.view_video_player, "field 'videoPlayer'");
        target.videoPlayer = finder.castView(view, R.id.view_video_player, "field 'videoPlayer'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        // This view serves as both a field and a click target, so it is kept in infoView for
        // releaseViews to clear its listener.
        view = finder.findRequiredView(source, R.id.btn_info, "field 'btnInfo' and method 'onClick'");
        bind.infoView = view;
        target.btnInfo = finder.castView(view, R.id.btn_info, "field 'btnInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sys_layout, "field 'sysLayout'");
        target.sysLayout = finder.castView(view, R.id.sys_layout, "field 'sysLayout'");
        view = finder.findRequiredView(source, R.id.btn_attachment, "field 'btnAttachment'");
        // No cast is needed here because the field is declared as a plain View.
        target.btnAttachment = view;
        return bind;
    }

    protected BoundViews<T> createBoundViews(T target){
        return new BoundViews<>(target);
    }

    protected static class BoundViews<T extends LearnVideoView> implements Unbinder{
        private T target;

        View infoView;

        protected BoundViews(T target){
            this.target = target;
        }

        protected void releaseViews(T target) {
            target.videoPlayer = null;
            target.tvTitle = null;
            target.tvTime = null;
            target.btnInfo = null;
            target.sysLayout = null;
            target.btnAttachment = null;
            // infoView is only set during bind, so releaseViews relies on bind having completed
            // for this holder.
            infoView.setOnClickListener(null);
        }

        @Override
        public final void unbind() {
            // target is nulled after the first unbind, so this check turns a repeated unbind into
            // an IllegalStateException instead of a second release.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            releaseViews(target);
            target = null;
        }
    }
}

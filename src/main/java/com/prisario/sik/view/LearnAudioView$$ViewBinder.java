/*
 * Connects the fields of a LearnAudioView to their views, found by resource id, and returns an
 * unbinder that sets those fields back to null. Each lookup is required and cast to the field's
 * type. The info button also gets a debounced click listener that forwards to target.onClick. The
 * unbinder keeps the target and the raw info button view, so unbind can remove that listener and
 * clear every field. A second unbind throws.
 */
package com.prisario.sik.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prisario.sik.R;

public class LearnAudioView$$ViewBinder<T extends LearnAudioView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup so the info button view can be stored on it
        // during binding.
        AudioViewUnbinder<T> unbinder = createUnbinder(target);
        View view;
        target.sdvHead = finder.castView(finder.findRequiredView(source, R.id.sdv_head, "field 'sdvHead'"), R.id.sdv_head, "field 'sdvHead'");
        target.ivHeadPlay = finder.castView(finder.findRequiredView(source, R.id.iv_head_play, "field 'ivHeadPlay'"), R.id.iv_head_play, "field 'ivHeadPlay'");
        target.tvHeadTitle = finder.castView(finder.findRequiredView(source, R.id.tv_head_title, "field 'tvHeadTitle'"), R.id.tv_head_title, "field 'tvHeadTitle'");
        target.tvTime = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.btn_info, "field 'btnInfo' and method 'onClick'");
        target.btnInfo = finder.castView(view, R.id.btn_info, "field 'btnInfo'");
        // Stored so unbind can remove the listener from this same view after btnInfo has been
        // nulled.
        unbinder.infoButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.seekBar = finder.castView(finder.findRequiredView(source, R.id.seek_bar, "field 'seekBar'"), R.id.seek_bar, "field 'seekBar'");
        target.audioItemViews = finder.castView(finder.findRequiredView(source, R.id.audio_items, "field 'audioItemViews'"), R.id.audio_items, "field 'audioItemViews'");
        // No castView here, because the field is declared as a plain View.
        target.btnAttachment = finder.findRequiredView(source, R.id.btn_attachment, "field 'btnAttachment'");
        target.sysLayout = finder.castView(finder.findRequiredView(source, R.id.sys_layout, "field 'sysLayout'"), R.id.sys_layout, "field 'sysLayout'");
        return unbinder;
    }

    /**
     * Overridable so a subclass binder can supply its own unbinder subclass.
     */
    protected AudioViewUnbinder<T> createUnbinder(T target) {
        return new AudioViewUnbinder<>(target);
    }

    protected static class AudioViewUnbinder<T extends LearnAudioView> implements Unbinder {
        private T target;
        View infoButton;

        protected AudioViewUnbinder(T target) {
            this.target = target;
        }

        protected void clearViews(T target) {
            target.sdvHead = null;
            target.ivHeadPlay = null;
            target.tvHeadTitle = null;
            target.tvTime = null;
            infoButton.setOnClickListener(null);
            target.btnInfo = null;
            target.seekBar = null;
            target.audioItemViews = null;
            target.btnAttachment = null;
            target.sysLayout = null;
        }

        @Override
        public final void unbind() {
            // target doubles as the bound flag: it stays non-null until the first unbind, so a
            // repeat call is rejected.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            clearViews(target);
            target = null;
        }
    }
}

/*
 * Lists a course's audios as stacked rows separated by thin grey lines, and keeps track of which
 * row is playing. setAudioList rebuilds all the rows and marks the first one as playing. Tapping a
 * row, or calling playNext, moves the playing marker to that row and reports the row and its audio
 * to the listener. Rows live in itemViews by list position, and currentIndex points at the playing
 * one, so both must stay in step with audios. Taps do nothing until a listener is set.
 */
package com.prisario.sik.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.sik.R;
import com.prisario.sik.api.data.CourseContent;
import com.prisario.sik.util.ViewFinder;

import java.util.List;

/**
 * The audio list view of a course; one item at a time is marked as playing.
 */
public class LearnAudioItemView extends LinearLayout implements View.OnClickListener {

    private OnItemClickListener itemClickListener;

    /**
     * Row views in list order, parallel to audios; null until setAudioList runs.
     */
    private View[] itemViews;

    /**
     * Current audio index to be playing.
     */
    private int currentIndex = 0;

    private List<CourseContent.Audio> audios;

    public LearnAudioItemView(Context context) {
        super(context);
        init();
    }

    public LearnAudioItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LearnAudioItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * state is a View visibility constant applied to the view_in marker. VISIBLE also shows the
     * stop icon, and any other value shows the play icon.
     */
    private void updatePlayState(View itemView, int state) {
        itemView.findViewById(R.id.view_in).setVisibility(state);
        if (state == View.VISIBLE) {
            ((ImageButton) itemView.findViewById(R.id.btn_media_control)).setImageResource(R.drawable.audio_stop1);
        } else {
            ((ImageButton) itemView.findViewById(R.id.btn_media_control)).setImageResource(R.drawable.audio_play1);
        }
    }

    private void bindAudio(View view, CourseContent.Audio audio) {
        ((TextView) ViewFinder.find(view, R.id.tv_label)).setText(audio.subtitle);
        ((TextView) ViewFinder.find(view, R.id.tv_time)).setText(audio.curriculum_time);
    }

    private void init() {

    }

    /**
     * Simulates a tap on the row after the current one. It does nothing without a listener, or
     * when the last row is playing, e.g. with four rows and currentIndex 3.
     */
    public void playNext() {
        if (itemClickListener == null) {
            return;
        }
        if (currentIndex == itemViews.length - 1) {
            return;
        }
        onClick(itemViews[currentIndex + 1]);
    }

    /**
     * Get current item view to be played.
     */
    public View getCurrentView() {
        // null until setAudioList has been called with a non-empty list.
        return itemViews == null || itemViews.length == 0 ? null : itemViews[currentIndex];
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            View currentView = itemViews[currentIndex];
            if (currentView != null) {
                currentView.findViewById(R.id.view_in).setVisibility(View.GONE);
                updatePlayState(currentView, View.GONE);
            }
            // A linear search by identity; if v is not one of the rows, currentIndex keeps its
            // value.
            for (int i = 0; i < itemViews.length; i++) {
                if (itemViews[i] == v) {
                    currentIndex = i;
                    break;
                }
            }

            // The listener is told before the marker moves to the clicked row.
            itemClickListener.onItemClick(v, audios.get(currentIndex));
            updatePlayState(v, View.VISIBLE);
        }
    }

    /**
     * Set the audio list and create item views
     */
    public void setAudioList(final List<CourseContent.Audio> audios) {
        // A new list starts at item 0, the one drawn as playing.
        currentIndex = 0;
        removeAllViews();
        this.audios = audios;
        int size = audios.size();
        itemViews = new View[size];
        // 0.5dp is converted to pixels and truncated: density 2.0 gives 1px, while density 1.0
        // gives 0.5, which becomes 0px.
        final int splitterWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0.5f,
                getResources().getDisplayMetrics());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, splitterWidth);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < size; i++) {
            final CourseContent.Audio audio = audios.get(i);
            View itemView = inflater.inflate(R.layout.view_learn_audio_item, this, false);
            // Only the first row is drawn as playing here, and the listener is not called for it.
            if (i == 0) {
                updatePlayState(itemView, View.VISIBLE);
            }
            bindAudio(itemView, audio);
            addView(itemView);
            itemViews[i] = itemView;
            itemView.setOnClickListener(this);
            // The last row gets no splitter after it, so n rows get n minus 1 lines.
            if (i == size - 1) {
                continue;
            }
            View splitter = new View(getContext());
            splitter.setBackgroundColor(Color.parseColor("#DADADA"));
            addView(splitter, params);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, CourseContent.Audio audio);
    }
}

/*
 * Shows one directory of a book: its name, followed by its audio rows separated by 5dp-wide dark
 * bars. The fields are bound by ButterKnife in onFinishInflate, so the view must be inflated from
 * a layout that contains tv_index and layout_audios. Callers set the click listener and the shared
 * play item list before setDirectory. setDirectory wraps each audio row in an AudioPlayItemView,
 * hands it the listener and appends it to that list. Each AudioPlayItemView forwards taps on its
 * row to the listener, and offers showPlaying and showPaused to switch its marker and button icon.
 */
package com.prisario.sik.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prisario.sik.R;
import com.prisario.sik.api.data.ReadBooks;

import java.util.List;

public class JieDuItemView extends LinearLayout {

    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.layout_audios)
    LinearLayout layoutAudios;

    private ReadBooks.Directory directory;

    private OnItemClickListener itemClickListener;

    /**
     * Supplied by setPlayItemList and appended to by setDirectory. It is null until set, so
     * setPlayItemList must come first.
     */
    private List<AudioPlayItemView> playItems;

    public JieDuItemView(Context context) {
        super(context);
    }

    public JieDuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JieDuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public JieDuItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setDirectory(ReadBooks.Directory directory) {
        this.directory = directory;
        tvIndex.setText(directory.directory_name);
        List<ReadBooks.Audio> audios = directory.audio_list;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // 5dp computed from the density, e.g. 15px at density 3.0. The same params object serves
        // every splitter.
        final int splitterWidth = (int) (getResources().getDisplayMetrics().density * 5);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                splitterWidth, ViewGroup.LayoutParams.MATCH_PARENT);

        int i = 0;
        int size = audios.size();

        for (ReadBooks.Audio audio : audios) {
            View itemView = inflater.inflate(R.layout.view_learn_audio_item, this, false);
            layoutAudios.addView(itemView);
            AudioPlayItemView audioPlayItemView = new AudioPlayItemView(itemView, audio);
            // The listener is copied when the item is created, so setOnItemClickListener must be
            // called before setDirectory for it to reach these items.
            audioPlayItemView.listener = itemClickListener;
            playItems.add(audioPlayItemView);
            // A splitter follows every item but the last, so three audios give two splitters. Rows
            // are appended to layoutAudios without clearing it, so a second call adds to the
            // existing rows.
            if (i < size - 1) {
                View splitter = new View(getContext());
                splitter.setBackgroundColor(0xFF333333);
                layoutAudios.addView(splitter, params);
            }
            i++;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setPlayItemList(List<AudioPlayItemView> playItemList) {
        this.playItems = playItemList;
    }

    public interface OnItemClickListener {
        void onItemClick(AudioPlayItemView itemView, ReadBooks.Audio audio);
    }

    public static class AudioPlayItemView implements OnClickListener {

        @BindView(R.id.view_in)
        View viewIn;
        @BindView(R.id.tv_label)
        TextView tvLabel;
        @BindView(R.id.btn_media_control)
        ImageButton btnMediaControl;
        @BindView(R.id.tv_time)
        TextView tvTime;

        public View itemView;

        ReadBooks.Audio audio;

        public AudioPlayItemView(View itemView, ReadBooks.Audio audio) {
            this.itemView = itemView;
            // Binding must happen before the text is set, because binding is what fills tvLabel
            // and tvTime from itemView.
            ButterKnife.bind(this, itemView);
            this.audio = audio;
            tvLabel.setText(audio.subtitle);
            tvTime.setText(audio.curriculum_time);
            itemView.setOnClickListener(this);
        }

        public void showPlaying() {
            viewIn.setVisibility(VISIBLE);
            btnMediaControl.setImageResource(R.drawable.audio_stop1);
        }

        public void showPaused() {
            viewIn.setVisibility(GONE);
            btnMediaControl.setImageResource(R.drawable.audio_play1);
        }

        OnItemClickListener listener;

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(this, audio);
            }
        }
    }
}

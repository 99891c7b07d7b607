/*
 * Lists downloadable files as rows and downloads them one at a time through a background queue.
 * setDownloadInfo inflates one row per DownloadInfo off the main thread, marks items already
 * downloaded according to DownloadDao, and adds the rows on the main thread. Tapping a row, or
 * calling startDownloads, hands items to the nested DownloadQueue. The queue's worker writes each
 * file into the cache directory, reports progress back through showProgress, and on finish saves a
 * Download record and restyles the row. Rows are found again by play_link in the shared itemViews
 * map, and per-item state lives in the DownloadInfo flags isDownload and isDownloading.
 */
package com.prisario.sik.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.sik.R;
import com.prisario.sik.SdkInitializer;
import com.prisario.sik.api.data.DownloadInfo;
import com.prisario.sik.db.DownloadDao;
import com.prisario.sik.entity.Download;
import com.prisario.sik.net.DownloadManager;
import com.prisario.sik.util.ViewFinder;
import com.prisario.sik.log.Logger;
import com.prisario.sik.presenter.BaseController;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Download layout
 */
public class DownloadLayout extends LinearLayout {

    /**
     * Created once per layout in init; it holds a reference back to this layout for progress and
     * finish updates.
     */
    private DownloadQueue controller;

    /**
     * The list given to setDownloadInfo. startDownloads enqueues this list, so setDownloadInfo
     * must be called first.
     */
    private List<DownloadInfo> downloadInfos;

    /**
     * Row views keyed by play_link. They are written from the background inflation thread and read
     * on the main thread, hence the synchronized wrapper. Two items with the same play_link share
     * one key, so only the later row gets progress and restyling.
     */
    private Map<String, View> itemViews = Collections.synchronizedMap(new ArrayMap<String, View>());

    /**
     * Called when a tapped item is already downloaded or downloading; while it is null, nothing
     * happens.
     */
    private NavigationListener navigationListener;

    public DownloadLayout(Context context) {
        super(context);
        init();
    }

    public DownloadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DownloadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DownloadLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        controller = new DownloadQueue(this);
    }

    /**
     * Bind {@link DownloadInfo} object to its item view.
     */
    private static void bindItem(View itemView, DownloadInfo info) {
        // A null view is ignored; this happens when no row is registered under the item's
        // play_link.
        if (itemView != null) {
            TextView tvName = ViewFinder.find(itemView, R.id.tv_name);
            TextView tvSize = ViewFinder.find(itemView, R.id.tv_size);
            tvName.setText(info.file_name);
            tvSize.setText(Formatter.formatFileSize(SdkInitializer.context,
                    info.file_size));
            // Items not yet downloaded are drawn in grey 0xFFAAAAAA with the plain icons, and
            // downloaded ones in dark 0xFF333333 with the icons ending in 1. A type_menu of 1
            // selects the video icon, and any other value selects the audio icon.
            if (!info.isDownload) {
                Drawable icon;
                if (info.type_menu == 1) {
                    icon = SdkInitializer.context.getResources().getDrawable(R.drawable.down_video);
                } else {
                    icon = SdkInitializer.context.getResources().getDrawable(R.drawable.down_audio);
                }

                tvName.setTextColor(0xFFAAAAAA);
                tvSize.setTextColor(0xFFAAAAAA);
                tvSize.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
            } else {
                Drawable icon;
                if (info.type_menu == 1) {
                    icon = SdkInitializer.context.getResources().getDrawable(R.drawable.down_video1);
                } else {
                    icon = SdkInitializer.context.getResources().getDrawable(R.drawable.down_audio1);
                }

                tvName.setTextColor(0xFF333333);
                tvSize.setTextColor(0xFF333333);
                tvSize.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
            }
        }
    }

    /**
     * Start downloads
     */
    public void startDownloads() {
        // Passes the whole list to the queue, which skips items that are already downloaded,
        // downloading or pending.
        controller.enqueueAll(downloadInfos);
    }

    /**
     * Refresh the progress bar of the given download on the main thread.
     */
    public void showProgress(DownloadInfo info) {
        // The runnable reads info only when it runs, so the bar shows the latest progress rather
        // than the value at call time.
        SdkInitializer.runOnMainThread(new ProgressUpdater(info));
    }

    public DownloadQueue getController() {
        return controller;
    }

    /**
     * Set download info to control the container views.
     */
    public void setDownloadInfo(final List<DownloadInfo> infos) {
        // The list is stored at once, but the rows appear later: the loop below runs on a
        // background thread, so callers must not expect children right after this returns.
        this.downloadInfos = infos;
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final int size = infos.size();
                final View[] views = new View[size];
                LayoutInflater inflater = LayoutInflater.from(getContext());
                for (int i = 0; i < size; i++) {
                    final DownloadInfo info = infos.get(i);
                    // Asks DownloadDao whether play_link is recorded. The answer decides the row
                    // style and whether a tap downloads the item or navigates.
                    info.isDownload = DownloadDao.getInstance().isDownloaded(info.play_link);
                    // Inflated with this layout as parent so it gets the right layout params, but
                    // not attached yet; attaching happens on the main thread below.
                    View itemView = inflater.inflate(R.layout.item_download_info, DownloadLayout.this, false);
                    views[i] = itemView;
                    itemViews.put(info.play_link, itemView);
                    bindItem(itemView, info);
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap enqueues the item and at once shows the downloaded-style icon.
                            // The text colours stay grey until bindItem runs after the download
                            // finishes.
                            controller.enqueue(info);
                            View itemView = itemViews.get(info.play_link);
                            if (itemView != null) {
                                Drawable icon;
                                if (info.type_menu == 1) {
                                    icon = SdkInitializer.context.getResources().getDrawable(R.drawable.down_video1);
                                } else {
                                    icon = SdkInitializer.context.getResources().getDrawable(R.drawable.down_audio1);
                                }
                                TextView tvSize = ViewFinder.find(itemView, R.id.tv_size);
                                tvSize.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                        icon, null);
                            }
                        }
                    });
                }

                // All rows are added in list order in one main-thread pass, since views may only
                // be attached on the main thread.
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        for (View view : views) {
                            addView(view);
                        }
                    }
                });
            }
        });
    }

    public void setOnNavigation(NavigationListener listener) {
        this.navigationListener = listener;
    }

    public interface NavigationListener {
        void onNavigate();
    }

    /**
     * Copies one item's progress into its row's progress bar, skipping rows that are gone or have
     * no bar. The maximum is file_size, so progress is expected in the same unit: for example, 512
     * of 2048 shows a quarter-full bar.
     */
    private class ProgressUpdater implements Runnable {
        private DownloadInfo info;

        private ProgressUpdater(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            View itemView = itemViews.get(info.play_link);
            if (itemView == null) return;
            ContentLoadingProgressBar progressBar = ViewFinder.find(itemView, R.id.progress);
            if (progressBar != null) {
                progressBar.setMax(info.file_size);
                progressBar.setProgress(info.progress);
            }
        }
    }

    /**
     * Serial download queue for one DownloadLayout. Items wait in pending, and a single background
     * worker takes them in order. downloadName, downloadType and downloadId are copied into every
     * saved Download record, so they should be set before downloads finish.
     */
    public static final class DownloadQueue extends BaseController<DownloadLayout> {

        /**
         * Files are written directly under the external cache directory, or the internal one while
         * external storage is unavailable; the trailing separator lets a file name be appended.
         */
        private String cacheDir = (SdkInitializer.context.getExternalCacheDir() != null ? SdkInitializer.context.getExternalCacheDir() : SdkInitializer.context.getCacheDir()).getPath() + File.separator;

        /**
         * Unbounded first-in first-out queue; contains relies on DownloadInfo equality to reject
         * duplicates.
         */
        private BlockingQueue<DownloadInfo> pending = new LinkedBlockingQueue<>();

        /**
         * True while a worker loop exists; it is changed under this queue's monitor in
         * processQueue and in the worker's empty-queue check.
         */
        private boolean running = false;

        private int downloadType;

        private int downloadId;

        private String downloadName;

        public DownloadQueue(DownloadLayout layout) {
            super(layout);
        }

        /**
         * Single-item path used by row taps. Items already downloaded or downloading trigger
         * navigation instead of a download. Any other item is added once, and the worker is
         * started if it is idle.
         */
        private void enqueue(final DownloadInfo info) {
            if (info.isDownload || info.isDownloading) {
                Logger.debug("DownloadLayout", "已经被下载在本地");
                DownloadLayout layout = getActivity();
                if (layout != null && layout.navigationListener != null) {
                    layout.navigationListener.onNavigate();
                }
            } else {
                if (!pending.contains(info)) {
                    pending.add(info);
                    processQueue();
                }
            }
        }

        /**
         * Process the download queue one by one, if the queue is already running, then do nothing.
         */
        private synchronized void processQueue() {
            // Only one worker loop is started. Later calls just add to pending and rely on the
            // running loop to pick the items up; running is set before the worker starts.
            if (running) return;
            running = true;
            SdkInitializer.runInBackground(new Runnable() {
                @Override
                public void run() {
                    while (running) {
                        try {
                            // An empty queue ends the loop: running becomes false and the while
                            // condition is checked again. The check holds the queue's lock, so an
                            // item enqueued meanwhile starts a new worker.
                            synchronized (DownloadQueue.this) {
                                if (pending.size() == 0) {
                                    running = false;
                                    continue;
                                }
                            }
                            final DownloadInfo info = pending.take();
                            // The item is marked as downloading before its download starts, so
                            // repeated taps or enqueueAll calls skip it.
                            info.isDownloading = true;
                            // A file name that resolves outside the cache directory skips the item
                            // and clears its downloading flag.
                            final File file = resolveInCache(info.file_name);
                            if (file == null) {
                                info.isDownloading = false;
                                continue;
                            }
                            // The callbacks below capture info and file, so each item reports into
                            // its own row and its own record.
                            api.download(info.play_link, file, new DownloadManager.DownloadCallback() {
                                @Override
                                public void onFailed(int code) {
                                    // A failed item can be tried again.
                                    info.isDownloading = false;
                                }

                                @Override
                                public void onProgress(int progress) {
                                    // Progress is stored on the item first, because showProgress
                                    // reads it from there.
                                    info.progress = progress;
                                    DownloadLayout layout = getActivity();
                                    if (layout != null) {
                                        layout.showProgress(info);
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    // Progress is reset to 0, so the following layout.showProgress
                                    // call resets the bar. bindItem then switches the item to the
                                    // downloaded style.
                                    info.progress = 0;
                                    info.isDownload = true;
                                    // The record combines the per-queue values from the setters
                                    // with per-item values: url is play_link, path is the cache
                                    // file and size is file_size.
                                    Download record = new Download();
                                    record.name = downloadName;
                                    record.type = downloadType;
                                    record.id = downloadId;
                                    record.url = info.play_link;
                                    record.path = file.getPath();
                                    record.size = info.file_size;
                                    DownloadDao.getInstance().save(record);
                                    final DownloadLayout layout = getActivity();
                                    if (layout != null) {
                                        layout.showProgress(info);
                                        // bindItem touches views, so it is posted to the main
                                        // thread, where it reads the row afresh from itemViews.
                                        SdkInitializer.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                bindItem(layout.itemViews.get(info.play_link), info);
                                            }
                                        });
                                    }
                                }
                            });
                        } catch (InterruptedException e) {
                            // An interrupted take is logged, and the loop goes on for as long as
                            // running stays true.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        /**
         * Resolve the given name inside the cache directory, or return null if it points elsewhere.
         */
        private File resolveInCache(String name) {
            // The name is appended to cacheDir and both paths are made canonical. With cacheDir
            // /c/, the name a.mp3 gives /c/a.mp3 and is kept, while ../a.mp3 gives /a.mp3, which
            // lacks the /c/ prefix, so null is returned. The separator added to basePath keeps a
            // sibling such as /cx/ from matching. An IOException during canonicalisation also
            // yields null.
            File file = new File(cacheDir + name);
            try {
                String basePath = new File(cacheDir).getCanonicalPath() + File.separator;
                if (file.getCanonicalPath().startsWith(basePath)) {
                    return file;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        public void setDownloadType(int type){
            this.downloadType=type;
        }

        public void setDownloadId(int id){
            this.downloadId=id;
        }

        public void setDownloadName(String name){
            this.downloadName=name;
        }

        /**
         * Bulk path used by startDownloads. It filters items like enqueue but never navigates,
         * adds every eligible item, and then starts the worker once.
         */
        public void enqueueAll(final List<DownloadInfo> list) {
            for (DownloadInfo info : list) {
                if (info.isDownload || info.isDownloading) {
                    Logger.debug("DownloadLayout", "已经被下载在本地");
                } else {
                    if (pending.contains(info)) {
                        Logger.debug("DownloadLayout", "重复下载不加入队列");
                    } else {
                        pending.add(info);
                    }
                }
            }
            processQueue();
        }
    }
}

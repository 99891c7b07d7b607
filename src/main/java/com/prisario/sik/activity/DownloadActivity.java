/*
 * Shows the downloadable files for one item, chosen by the intent's id and type, and lets the user
 * download them all or open the item's reading or learning screen. onCreate checks the extras,
 * binds the views and asks the nested DownloadPresenter for the list. The presenter fetches the
 * list on a background thread and hands it to showDownloads on the main thread. showDownloads
 * gives the layout's controller the label, type and id before the file list.
 */
package com.prisario.sik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisario.sik.R;
import com.prisario.sik.SdkInitializer;
import com.prisario.sik.api.data.DownloadInfo;
import com.prisario.sik.presenter.BaseController;
import com.prisario.sik.util.PrefsUtil;
import com.prisario.sik.view.DownloadLayout;

import java.util.List;

public class DownloadActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    DownloadLayout downloadLayout;

    private DownloadPresenter presenter;
    private int id;
    private int type;
    private String label;


    /**
     * The local id is the clicked view's id and hides the id field inside this method.
     */
    @OnClick({R.id.btn_back, R.id.btn_download_all})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_download_all) {
            downloadLayout.startDownloads();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        id = data.getIntExtra("extra_id", -1);
        type = data.getIntExtra("extra_type", -1);
        // Both extras default to -1, so a missing or negative id or type closes the screen;
        // returning skips inflation and leaves presenter null for onDestroy.
        if (id < 0 || type < 0) {
            finish();
            return;
        }
        label = data.getStringExtra("extra_label");

        setContentView(R.layout.activity_download);
        presenter = new DownloadPresenter(this);
        ButterKnife.bind(this);
        tvTitle.setText(label);
        // id goes to the presenter as a string, while navigation below passes it to LearnActivity
        // as an int.
        presenter.loadDownloads(String.valueOf(id),type);
        downloadLayout.setOnNavigation(new DownloadLayout.NavigationListener() {
            @Override
            public void onNavigate() {
                Intent intent = new Intent();
                // Type 2 opens JieDuActivity with read_id as a string; any other type opens
                // LearnActivity with column_id as an int. Example: id 15 with type 2 sends read_id
                // "15".
                if (type== 2) {
                    intent.setClass(DownloadActivity.this,JieDuActivity.class);
                    intent.putExtra("read_id",String.valueOf(id));
                    intent.putExtra("read_title",label);
                } else {
                    intent.setClass(DownloadActivity.this,LearnActivity.class);
                    intent.putExtra("column_id",id);
                    intent.putExtra("column_name",label);
                }
                startActivity(intent);
            }
        });
    }

    public void showDownloads(List<DownloadInfo> info) {
        // The controller gets its name, type and id before the list is handed over.
        downloadLayout.getController().setDownloadName(label);
        downloadLayout.getController().setDownloadType(type);
        downloadLayout.getController().setDownloadId(id);
        downloadLayout.setDownloadInfo(info);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null when onCreate returned early on bad extras.
        if (presenter != null) {
            presenter.release();
        }
    }

    private static final class DownloadPresenter extends BaseController<DownloadActivity> {

        private DownloadPresenter(DownloadActivity activity) {
            super(activity);
        }

        private void loadDownloads(final String id, final int type) {
            SdkInitializer.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread; the user id comes from preferences, or an empty
                    // string when none is stored.
                    final List<DownloadInfo> list = api.getDownloadFiles(PrefsUtil.getString("userId", ""), id, type);
                    // A null or empty result posts nothing, so showDownloads is not called and the
                    // layout gets no list.
                    if (list != null && !list.isEmpty()) {
                        SdkInitializer.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null activity skips the update.
                                DownloadActivity activity = getActivity();
                                if (activity != null) {
                                    activity.showDownloads(list);
                                }
                            }
                        });
                    }
                }
            });
        }
    }
}

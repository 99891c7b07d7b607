/*
 * Backs the replies under one ask: it loads a page of items for an askId and posts a comment on
 * it. Each request runs on a background thread. On the main thread the OkamiaskedListActivity from
 * getActivity() is updated if it is non-null. Failures from both methods go to onRequestFailed()
 * and their response code is logged.
 */
package com.prisario.sik.presenter;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.activity.OkamiaskedListActivity;
import com.prisario.sik.api.data.Okamiasked;
import com.prisario.sik.api2.ApiResponse;
import com.prisario.sik.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class OkamiaskedListPresenter extends BaseController<OkamiaskedListActivity> {

    public OkamiaskedListPresenter(OkamiaskedListActivity activity) {
        super(activity);
    }

    /**
     * The request takes askId before currentPage, the reverse of this method's parameters.
     */
    public void loadOkamiaskedList(final int currentPage, final String askId) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                // currentPage is forwarded as given; no paging state is kept in this presenter.
                final ApiResponse response = api.getAskDetail(getUserId(),askId,currentPage);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        OkamiaskedListActivity activity = getActivity();
                        if(activity != null) {
                            if(response.isSuccess()) {
                                List<Okamiasked> items = response.getListItems(Okamiasked.class);
                                // A null list from getListItems is replaced by an empty ArrayList,
                                // so on success onListLoaded() never receives null.
                                if(items != null) {
                                    activity.onListLoaded(items);
                                } else {
                                    activity.onListLoaded(new ArrayList<Okamiasked>());
                                }
                            } else {
                                activity.onRequestFailed(response.getMessage());
                                Logger.writeInfo("getCode:"+response.getCode());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * okamiId comes last, after the comment, here; the request takes it before the comment.
     * Failures share onRequestFailed() with list loading.
     */
    public void replyOkamiasked(final String askId, final String comment, final String okamiId){
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = api.saveCommentQuestion(getUserId(), askId, okamiId, comment);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        OkamiaskedListActivity activity = getActivity();
                        if(activity != null) {
                            // Success passes only the server message to onCommentSent(); this
                            // method does not reload the list.
                            if(response.isSuccess()){
                                activity.onCommentSent(response.getMessage());
                            }else{
                                activity.onRequestFailed(response.getMessage());
                                Logger.writeInfo("getCode:"+response.getCode());
                            }
                        }
                    }
                });
            }
        });
    }



}

/*
 * Backs the ask list for one okamiId. It loads a page of items plus okami_info, sends a praise for
 * one ask, and saves a user question. Each request runs on a background thread. Its result goes to
 * the OkamiaskListActivity on the main thread only when getActivity() is non-null. Every failure
 * goes to showError() with the server message and logs the response code.
 */
package com.prisario.sik.presenter;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.activity.OkamiaskListActivity;
import com.prisario.sik.api.data.Okamiask;
import com.prisario.sik.api2.ApiResponse;
import com.prisario.sik.log.Logger;

import java.util.ArrayList;

public class OkamiaskListPresenter extends BaseController<OkamiaskListActivity> {

    public OkamiaskListPresenter(OkamiaskListActivity activity) {
        super(activity);
    }

    /**
     * The request takes okamiId before currentPage, the reverse of this method's parameters.
     */
    public void loadOkamiaskList(final int currentPage, final String okamiId) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = api.getOkamiAskList(getUserId(), okamiId, currentPage);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        OkamiaskListActivity activity = getActivity();
                        if(activity != null) {
                            if(response.isSuccess()) {
                                // The payload is parsed as one Okamiask object. A null list is
                                // swapped for an empty ArrayList, so showItems() always gets a
                                // list, while okami_info is passed as it is, null or not.
                                Okamiask okamiask = response.getData(Okamiask.class);
                                if(okamiask.list != null) {
                                    activity.showItems(okamiask.okami_info, okamiask.list);
                                } else {
                                    activity.showItems(okamiask.okami_info, new ArrayList());
                                }
                            }else{
                                activity.showError(response.getMessage());
                                Logger.writeInfo("getCode:"+response.getCode());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * praised is not sent: praiseAsk gets only the user id and askId. position and praised go to
     * updatePraise() after the server accepts, so the view changes only on success. For example,
     * position 3 with praised true calls updatePraise(3, true).
     */
    public void updateOkamiaskState(final int position, final String askId, final boolean praised){
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = api.praiseAsk(getUserId(), askId);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        OkamiaskListActivity activity = getActivity();
                        if(activity != null) {
                            if(response.isSuccess()){
                                activity.updatePraise(position, praised);
                            }else{
                                activity.showError(response.getMessage());
                                Logger.writeInfo("getCode:"+response.getCode());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * okamiId and comment go to saveUserQuestion in the same order after the user id. Success
     * gives onCommentSent() the server message, and this method does not reload the list.
     */
    public void replyOkamiask(final String okamiId, final String comment){
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = api.saveUserQuestion(getUserId(), okamiId, comment);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        OkamiaskListActivity activity = getActivity();
                        if(activity != null) {
                            if(response.isSuccess()){
                                activity.onCommentSent(response.getMessage());
                            }else{
                                activity.showError(response.getMessage());
                                Logger.writeInfo("getCode:"+response.getCode());
                            }
                        }
                    }
                });
            }
        });
    }
}

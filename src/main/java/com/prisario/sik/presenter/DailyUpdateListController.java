/*
 * Loads one page of the daily update list on a background thread and delivers it on the main
 * thread to the list screen, if that screen is still referenced. getEverydayList is called with
 * the page number alone, without the user id.
 */
package com.prisario.sik.presenter;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.activity.DailyUpdateListActivity;
import com.prisario.sik.api.data.Everyday;
import com.prisario.sik.api2.ApiResponse;
import com.prisario.sik.log.Logger;

public class DailyUpdateListController extends BaseController<DailyUpdateListActivity>{
    public DailyUpdateListController(DailyUpdateListActivity activity) {
        super(activity);
    }

    public void loadEverydayListPage(final int page) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = api.getEverydayList(page);
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        DailyUpdateListActivity activity = getActivity();
                        if (activity != null) {
                            if (response.isSuccess()) {
                                // Items are parsed as Everyday.EverydayList. A failure goes to
                                // onLoadFailed with the server message, and the code is logged.
                                activity.onDataLoaded(response.getListItems(Everyday.EverydayList.class));
                            } else {
                                activity.onLoadFailed(response.getMessage());
                                Logger.writeInfo("getCode:" + response.getCode());
                            }
                        }
                    }
                });
            }
        });
    }
}

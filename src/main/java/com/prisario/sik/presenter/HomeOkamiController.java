/*
 * Loads the expert list for a fragment rather than an activity. The base class stores the fragment
 * in the same weak reference, so getActivity returns the fragment here. The result is handed over
 * on the main thread only if the fragment is still referenced.
 */
package com.prisario.sik.presenter;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.api.data.HomeOkamiList;
import com.prisario.sik.fragment.ExpertFragment;
import com.prisario.sik.api2.ApiResponse;
import com.prisario.sik.log.Logger;

public class HomeOkamiController extends BaseController<ExpertFragment> {
    public HomeOkamiController(ExpertFragment fragment) {
        super(fragment);
    }

    public void loadHomeOkamiList() {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = api.getOkamiList(getUserId());
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ExpertFragment fragment = getActivity();
                        if (fragment != null) {
                            if (response.isSuccess()) {
                                // getDataList parses the payload as HomeOkamiList items. A failure
                                // shows the server message and logs the code.
                                fragment.showOkamiList(response.getDataList(HomeOkamiList.class));
                            } else {
                                fragment.showError(response.getMessage());
                                Logger.writeInfo("getCode:" + response.getCode());
                            }
                        }
                    }
                });
            }
        });
    }
}

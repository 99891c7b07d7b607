/*
 * Loads the list for the tools screen. getIndexList runs on a background thread, and the result is
 * posted to the main thread. There the fragment from getActivity() receives either the parsed
 * HomeJinjieList items or the server message through showError(). Nothing happens if getActivity()
 * returns null by then.
 */
package com.prisario.sik.presenter;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.api.data.HomeJinjieList;
import com.prisario.sik.fragment.ToolsFragment;
import com.prisario.sik.api2.ApiResponse;

import java.util.List;

public class HomeJinjiePresenter extends BaseController<ToolsFragment> {

    public HomeJinjiePresenter(ToolsFragment fragment) {
        super(fragment);
    }

    public void loadJinjieList(){
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = api.getIndexList(getUserId());
                SdkInitializer.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToolsFragment fragment = getActivity();
                        if (fragment != null) {
                            if (response.isSuccess()) {
                                // getListItems parses the payload as a list, one HomeJinjieList
                                // per entry.
                                List<HomeJinjieList> jinjieInfo = response.getListItems(HomeJinjieList.class);
                                fragment.showJinjieList(jinjieInfo);
                            } else {
                                fragment.showError(response.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }

}

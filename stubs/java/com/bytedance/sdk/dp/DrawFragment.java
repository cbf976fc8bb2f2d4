// Stand-in for the short video content SDK (stubs/, not the content service): called members only.
package com.bytedance.sdk.dp;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the SDK feed: a blank view, and each resume reports one fixed video's request, success
 * and play.
 */
public class DrawFragment extends Fragment {

    private IDPDrawListener listener;

    public DrawFragment() {
    }

    DrawFragment(IDPDrawListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(Color.rgb(30, 30, 30));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listener == null) {
            return;
        }
        Map<String, Object> video = new HashMap<>();
        video.put("group_id", 1L);
        listener.onDPRequestStart(video);
        listener.onDPRequestSuccess(Collections.singletonList(video));
        listener.onDPVideoPlay(video);
    }
}

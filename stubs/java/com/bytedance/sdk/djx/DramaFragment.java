// Stand-in for the short drama content SDK (stubs/, not the content or sign-in service): called members only.
package com.bytedance.sdk.djx;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;

import java.util.Collections;

/**
 * Plays one drama from the episode it is given. An episode past the free ones is locked: the app's
 * unlock listener confirms, shows its ad, and the episode unlocks once that ad has rewarded.
 */
public class DramaFragment extends Fragment {

    private DJXDrama drama;
    private int freeSet;
    private IDJXDramaUnlockListener unlockListener;

    public DramaFragment() {
    }

    DramaFragment(long dramaId, int index, int freeSet, IDJXDramaUnlockListener unlockListener) {
        drama = new DJXDrama();
        drama.id = dramaId;
        drama.index = index;
        drama.title = "Drama " + dramaId;
        this.freeSet = freeSet;
        this.unlockListener = unlockListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(Color.rgb(60, 20, 20));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (drama == null || unlockListener == null || drama.index <= freeSet) {
            return;
        }
        unlockListener.unlockFlowStart(drama, info -> unlockListener.showCustomAd(drama,
                new IDJXDramaUnlockListener.CustomAdCallback() {
                    @Override
                    public void onShow(String id) {
                    }

                    @Override
                    public void onRewardVerify(DJXRewardAdResult result) {
                        unlockListener.unlockFlowEnd(drama, result.isVerify ? null
                                : IDJXDramaUnlockListener.UnlockErrorStatus.REWARD_NOT_VERIFIED, Collections.emptyMap());
                    }
                }), Collections.emptyMap());
    }
}

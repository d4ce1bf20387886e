/*
 * Hosts two child fragments, a live video list and a replay list, in one container and switches
 * between them with two tab buttons. goFragment hides whichever children exist, adds the requested
 * one on first use and shows it, so each child is created once and kept. The static flag records
 * the last chosen tab for every instance. initView uses it to restore that tab when the view is
 * built.
 */
package com.callatra.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;

/*
 * 直播视频
 * */
public class VideoBaseFragment extends BaseFragment {

    /**
     * Tags under which the children are added to the child fragment manager. goFragment finds the
     * children by these tags, so the two must stay distinct.
     */
    private static final String sLiveVideoFragment = "sLiveVideoFragment";
    private static final String sLiveReVideoFragment = "sLiveReVideoFragment";
    private TextView tv_live, tv_re_live;

    private String tag = "1";
    /**
     * Static, so all instances share it. 0 selects the live tab and 1 the replay tab; any other
     * value selects neither and shows no child.
     */
    public static int flag = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_base, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_live = (TextView) view.findViewById(R.id.tv_live);
        tv_re_live = (TextView) view.findViewById(R.id.tv_re_live);

        tv_live.setOnClickListener(mOnclick);
        tv_re_live.setOnClickListener(mOnclick);

        switch (flag) {
            case 0:
                isSelectBtn(true, false);
                goFragment(sLiveVideoFragment);

                break;
            case 1:
                isSelectBtn(false, true);
                goFragment(sLiveReVideoFragment);
                break;
        }

    }

    View.OnClickListener mOnclick = new View.OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tv_live:
                    flag = 0;
                    isSelectBtn(true, false);
                    goFragment(sLiveVideoFragment);
                    break;
                case R.id.tv_re_live:
                    flag = 1;
                    isSelectBtn(false, true);
                    goFragment(sLiveReVideoFragment);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The selected state drives the tab's look, and each caller passes true for exactly one of the
     * two.
     */
    private void isSelectBtn(boolean b1, boolean b2) {
        tv_live.setSelected(b1);
        tv_re_live.setSelected(b2);
    }

    /**
     * tag must be one of the two tag constants. Both children are hidden first, so only the
     * requested one is visible after commit.
     */
    @SuppressLint("NewApi")
    public void goFragment(String tag) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fTransaction = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(tag);

        Fragment liveFragment = fm.findFragmentByTag(sLiveVideoFragment);
        Fragment reLiveFragment = fm.findFragmentByTag(sLiveReVideoFragment);

        if (liveFragment != null) {
            fTransaction.hide(liveFragment);
        }

        if (reLiveFragment != null) {
            fTransaction.hide(reLiveFragment);
        }

        if (sLiveVideoFragment.equals(tag)) {
            // A child is created only when it is absent, so it and its state are kept across tab
            // switches.
            if (fragment == null) {
                fragment = new LiveVideoFragment();
                fTransaction.add(R.id.framelayout_live, fragment,
                        sLiveVideoFragment);
            }
        } else if (sLiveReVideoFragment.equals(tag)) {
            if (fragment == null) {
                fragment = new LiveReVideoFragment();
                fTransaction.add(R.id.framelayout_live, fragment,
                        sLiveReVideoFragment);
            }

        }
        fTransaction.show(fragment);
        fTransaction.commit();
    }
}

/*
 * Base fragment whose subclasses build their views through init and then move between screens with
 * fragment transactions. A subclass's onCreateView calls init with a layout id, which inflates it,
 * stores the host activity as mContext and then calls the subclass's findView. The showFragment,
 * showFragmentInParent and showChildFragment methods replace a container with another NTFragment
 * in the fragment's own manager, a stored parent manager or its child manager. On resume the
 * fragment registers itself with an NTActivity host, and its onBackPressed routes back presses to
 * that host.
 */
package com.elverex.freetrip.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.NTActivity;
import com.elverex.freetrip.util.LogUtils;

/**
 * Shared state for subclasses: mView and mContext are set by init, and mParentManager is set by
 * whoever shows this fragment.
 */
public abstract class NTFragment extends Fragment{
    protected String TAG = NTFragment.class.getName();
    protected FragmentManager mParentManager = null;
    protected Context mContext = null;
    protected View mView = null;
    protected boolean wrapBackEvent = true;
    protected boolean isInitViewComplete = false;

    /**
     * Inflates without attaching, because the fragment framework adds the returned view to the
     * container itself. findView runs only after mView is set, so subclasses can look up child
     * views there. An exception is logged rather than thrown, so the return value can be null if
     * inflation fails.
     */
    protected View init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int resourceId){
        try {
            mView = inflater.inflate(resourceId, container,false);
            mContext = getActivity();
            findView();
        } catch (Exception e) {
        	LogUtils.Error(TAG, e.getMessage(), e);
        }
        return mView;
    }

    protected abstract void findView();

    /**
     * Replaces the container in this fragment's own manager with zoom and shrink animations.
     * commitAllowingStateLoss lets the commit go through even after the activity has saved its
     * state, though the change may then be lost on restore.
     */
    public void showFragment(int resourceId, NTFragment fragment,String fragmentName,boolean isAddToBack){
        try {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.zoom_in,R.anim.zoom_out,R.anim.shrink_in,R.anim.shrink_out);
            ft.replace(resourceId,fragment);
            if (isAddToBack){
                ft.addToBackStack(fragmentName);
            }
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
        	LogUtils.Error(TAG, e.getMessage(), e);
        }
    }
    /**
     * Adds the change to the back stack by default, unlike showChildFragment.
     */
    public void showFragment(int resourceId, NTFragment fragment, String fragmentName){
        showFragment(resourceId,fragment,fragmentName,true);
    }

    /**
     * Does nothing while no parent manager has been set. The new fragment is handed the same
     * manager, so it can make further parent-level replacements of its own.
     */
    public void showFragmentInParent(int resourceId,NTFragment fragment,String fragmentName,boolean isAddToBack){
        if (mParentManager != null){
            try {
                fragment.setParentFragmentManager(mParentManager);
                FragmentTransaction ft = mParentManager.beginTransaction();
                ft.replace(resourceId,fragment);
                if (isAddToBack){
                    ft.addToBackStack(fragmentName);
                }
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
            	LogUtils.Error(TAG, e.getMessage(), e);
            }
        }
    }

    public void setParentFragmentManager(FragmentManager parentFragmentManager){
        mParentManager = parentFragmentManager;
    }

    /**
     * Uses this fragment's child manager and hands that manager to the new fragment as its parent,
     * so the new fragment's showFragmentInParent works inside this fragment's children.
     */
    public void showChildFragment(int resourceId,NTFragment fragment,String fragmentName,boolean isAddToBack){
        try {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            fragment.setParentFragmentManager(getChildFragmentManager());
            ft.replace(resourceId,fragment);
            if (isAddToBack){
                ft.addToBackStack(fragmentName);
            }
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
        	LogUtils.Error(TAG, e.getMessage(), e);
        }
    }
    /**
     * Unlike showFragment, this overload does not add the change to the back stack.
     */
    public void showChildFragment(int resourceId,NTFragment fragment,String fragmentName){
        showChildFragment(resourceId,fragment,fragmentName,false);
    }

    /**
     * Sends the back press to NTActivity.onBack when the host is an NTActivity, and otherwise to
     * the activity's normal back handling; with no activity it does nothing.
     */
    public void onBackPressed(){
        Activity activity = getActivity();
        if (activity != null && activity instanceof NTActivity){
            NTActivity ntActivity = (NTActivity)activity;
            ntActivity.onBack();
        }else if (activity != null){
            activity.onBackPressed();
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        // Subclasses can clear wrapBackEvent to stop registering as the host's front fragment on
        // resume.
        if (wrapBackEvent){
            Activity activity = getActivity();
            if (activity != null && activity instanceof NTActivity){
                NTActivity ntActivity = (NTActivity)activity;
                ntActivity.setFrontFragment(this);
            }
        }
    }
}

/*
 * Pages through a fixed list of Fragments, taking each page's title from a parallel list at the
 * same index. setPrimaryItem records the root view of the current page, which callers read through
 * getPrimaryView.
 */
package com.cylavik.im.main.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ReceiptFragmentPagerAdapter extends FragmentPagerAdapter{
    /**
     * Indexed by the same position as fragments; it must hold at least as many entries, or
     * getPageTitle throws.
     */
    private List<String> titles;
    private List<Fragment> fragments;
    private View primaryView;

    public ReceiptFragmentPagerAdapter(FragmentManager fm, List<String> titles,List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }
    public View getPrimaryView(){
        return primaryView;
    }

    public  void setTitles(List<String> titles){
        this.titles = titles;
    }
    @Override
    public Fragment getItem(int i) {
        if(fragments != null) {
            return fragments.get(i);
        }
        return null;
    }

    @Override
    public int getCount() {
        // The page count comes only from fragments; titles does not affect it.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns the fragment that FragmentPagerAdapter created or reattached for this position.
        Object fragment = super.instantiateItem(container, position);
        return fragment;
    }
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // FragmentPagerAdapter passes Fragments here, so the Fragment branch is the one taken;
        // getView() is null until that fragment has created its view.
        if(object instanceof View){
            primaryView = (View)object;
        }else if(object instanceof Fragment){
            primaryView = ((Fragment)object).getView();
        }
    }
}

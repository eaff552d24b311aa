/*
 * Supplies the main screen's pager with five fragments and their tab titles. The switch in getItem
 * and the TITLES array must stay in the same order, because one position selects both the fragment
 * and its title.
 */
package nl.norletec.huedisco.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import nl.norletec.huedisco.fragments.FragmentBulbs;
import nl.norletec.huedisco.fragments.FragmentDisco;
import nl.norletec.huedisco.fragments.FragmentEffects;
import nl.norletec.huedisco.fragments.FragmentMood;
import nl.norletec.huedisco.fragments.FragmentScenes;

/**
 * The five pages of the main screen, in tab order.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"Disco", "Mood", "Lights", "Scenes", "Effects"};

    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position past 3 gives the effects page. FragmentPagerAdapter calls getItem only when
        // it holds no fragment for that position yet.
        switch (position) {
            case 0: return new FragmentDisco();
            case 1: return new FragmentMood();
            case 2: return new FragmentBulbs();
            case 3: return new FragmentScenes();
            default: return new FragmentEffects();
        }
    }

    @Override
    public int getCount() {
        // The count comes from the titles, so adding a title without a matching case shows a
        // second effects page.
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}

/*
 * Keeps a position-to-fragment map of the pages the pager currently has created, so callers can
 * reach a live page through getFragment. instantiateItem adds an entry and destroyItem removes it,
 * while getItemPosition reports every page as gone so that notifyDataSetChanged rebuilds all
 * pages.
 */
package nl.syvemex.passenger.adapters;

import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class CachingFragmentPagerAdapter extends FragmentStatePagerAdapter {
	private SparseArray fragments = new SparseArray();

	public CachingFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		fragments.remove(position);
		super.destroyItem(container, position, object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		fragments.put(position, fragment);
		Log.i("#pagination", "instantiateItem called for position" + position);
		return fragment;
	}

	/**
	 * Returns null for a position with no live page.
	 */
	public Fragment getFragment(int position) {
		return (Fragment) fragments.get(position);
	}

	/**
	 * Only forgets the map entry; the fragment itself stays.
	 */
	public void removeFragment(int position) {
		fragments.remove(position);
	}
}

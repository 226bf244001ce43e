/*
 * Pager adapter for sequencer pages: getItem makes each fragment through
 * SequencerFragment.newInstance, and instantiateItem records the fragment at its position in a
 * list so the board methods can reach it by index. Those methods look up the list, skip positions
 * that have no fragment, and forward to the fragment's start, stop or refresh methods. The page
 * count starts at the one-entry CONTENT length and changes only through setCount.
 */
package org.torbemex.groovecloud.verticalpager;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.sequencer.Sequencer;
import org.torbemex.groovecloud.sequencer.Session;

public class SequencerFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter
{
	protected static final String[] CONTENT = new String[] { "0" };
	/**
	 * Four icons, cycled by getIconResId: index 5 gives ICONS[5 % 4], which is ICONS[1].
	 */
	protected static final int[] ICONS = new int[] { R.drawable.perm_group_calendar, R.drawable.perm_group_user_dictionary, R.drawable.perm_group_messages, R.drawable.perm_group_personal_info };
	/**
	 * Indexed by page position; gaps stay null until a fragment is instantiated there.
	 */
	List<SequencerFragment> fragments = new ArrayList<SequencerFragment>();
	Sequencer sequencer;
	Session session;
	private int count = CONTENT.length;
	Context context;
	BoardActivity boardActivity;

	public SequencerFragmentAdapter(FragmentManager fm, Context cx, Sequencer seq, Session ses, int total, BoardActivity boardAct)
	{
		super(fm);
		context = cx;
		sequencer = seq;
		session = ses;
		boardActivity = boardAct;
	}

	@Override
	public SequencerFragment getItem(int position)
	{
		// Positions wrap modulo CONTENT.length, so every page is named "0".
		return SequencerFragment.newInstance(CONTENT[position % CONTENT.length], context, sequencer, session, SequencerFragmentAdapter.CONTENT.length, boardActivity);
	}

	/**
	 * Keeps the page's fragment at its position in the list, whether getItem made it or the manager
	 * still held it (after the activity is made again, without getItem).
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		SequencerFragment fragment = (SequencerFragment) super.instantiateItem(container, position);
		while (fragments.size() <= position) fragments.add(null);
		fragments.set(position, fragment);
		return fragment;
	}

	@Override
	public int getCount()
	{
		return count;
	}

	/**
	 * Returns null for an index outside the list as well as for a gap.
	 */
	public SequencerFragment getFragmentAt(int index)
	{
		SequencerFragment mSequencerFragment = null;
		try {
			mSequencerFragment = fragments.get(index);
		} catch (IndexOutOfBoundsException e) {}
		return mSequencerFragment;
	}

	public void startBoard(int index)
	{
		SequencerFragment fragment = getFragmentAt(index);

		if (fragment != null)
		{
			fragment.startFragment();
		}
	}

	public void stopAllBoards() {
		// Checks every page's index and skips any without a fragment.
		for (int i = 0; i < fragments.size(); i++) {
			if (this.getFragmentAt(i) != null) stopBoard(i);
		}
	}

	public void stopBoard(int index) {
		SequencerFragment fragment = getFragmentAt(index);
		if (fragment != null) fragment.stopFragment();
	}

	public void updateBoard(int index)
	{
		SequencerFragment item = getFragmentAt(index);

		if (item != null)
		{
			// Update the board cells
			item.updateBoardCell();
			// Update the navigation layout
			item.updateNavigationLayout();
		}
	}

	/**
	 * Unlike updateBoard, this refreshes only the cells and leaves the measure labels as they are.
	 */
	public void toggleBoard(int index)
	{
		SequencerFragment fragment = getFragmentAt(index);

		if (fragment != null)
		{
			fragment.updateBoardCell();
		}
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return CONTENT[position % CONTENT.length];
	}

	@Override
	public int getIconResId(int index)
	{
		return ICONS[index % ICONS.length];
	}

	/**
	 * Accepts 1 to 10 and notifies observers; any other value, such as 0 or 11, is ignored and no
	 * notification is sent.
	 */
	public void setCount(int count)
	{
		if (count > 0 && count <= 10)
		{
			this.count = count;
			notifyDataSetChanged();
		}
	}
}

/*
 * Pager adapter that supplies LobbyFragment pages and lets callers start or stop a page's fragment
 * by its position. getItem builds each page through LobbyFragment.newInstance, passing the
 * sequencer, session and activity given to the constructor. instantiateItem records whichever
 * fragment the manager hands back, so getFragmentAt can find it later. The page count starts at
 * the length of CONTENT, and setCount can change it and refresh the pager. Titles and icons are
 * picked by position modulo their array lengths.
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

public class LobbyFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter
{
	protected static final String[] CONTENT = new String[] { "0" };
	protected static final int[] ICONS = new int[] { 
		R.drawable.perm_group_calendar, R.drawable.perm_group_user_dictionary,  R.drawable.perm_group_messages,  R.drawable.perm_group_personal_info,
	};

	/**
	 * Holds each page's fragment at the page's position, and getFragmentAt indexes this list.
	 */
	List<LobbyFragment> fragments = new ArrayList<LobbyFragment>();

	private int count = CONTENT.length;
	Context context;
	Sequencer sequencer;
	Session session;
	
	BoardActivity boardActivity;

	public LobbyFragmentAdapter(FragmentManager fm, Context c, Sequencer s, Session se, int numberOfBoards, BoardActivity b)
	{
		super(fm);
		this.context = c;
		this.sequencer = s;
		this.session = se;
		this.boardActivity = b;
	}
	public LobbyFragment getItem(int position)
	{
		// With one CONTENT entry every position maps to "0", and the count passed on is
		// CONTENT.length rather than the constructor's numberOfBoards.
		return LobbyFragment.newInstance(CONTENT[position % CONTENT.length], context, sequencer, session, CONTENT.length, boardActivity);
	}

	/**
	 * Keeps the page's fragment at its position, whether getItem made it or the manager still held
	 * it (after the activity is made again, without getItem).
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		LobbyFragment f = (LobbyFragment) super.instantiateItem(container, position);
		while (fragments.size() <= position) fragments.add(null);
		// The nulls padded in above keep set inside the list: position 2 on an empty list adds
		// three nulls, then fills slot 2.
		fragments.set(position, f);
		return f;
	}

	@Override
	public int getCount()
	{
		return count;
	}

	public LobbyFragment getFragmentAt(int pos)
	{
		LobbyFragment f = null;
		// A position past the end, or a negative one, throws IndexOutOfBoundsException, which is
		// caught, so pages not yet recorded give null.
		try
		{
			f = fragments.get(pos);
		}
		catch(IndexOutOfBoundsException e){}
		return f;
	}

	public void startBoard(int pos)
	{
		LobbyFragment f = this.getFragmentAt(pos);
		if(f!=null) f.startFragment();
	}

	public void stopAllBoards()
	{
		// Checks every page's slot and skips any that have no fragment.
		for(int i = 0; i<fragments.size(); i++)
		{
			LobbyFragment f = this.getFragmentAt(i);
			if(f!=null) this.stopBoard(i);
		}
	}

	public void stopBoard(int pos)
	{
		LobbyFragment f = this.getFragmentAt(pos);
		if(f!=null) f.stopFragment();
	}
	
    @Override
    public CharSequence getPageTitle(int position) {
      return CONTENT[position % CONTENT.length];
    }
    
    @Override
    public int getIconResId(int index) {
      return ICONS[index % ICONS.length];
    }
    
    public void updateBoard(int boardIndex)
    {
    	LobbyFragment f = this.getFragmentAt(boardIndex);
    }

	public void setCount(int i)
	{
		// Only 1 to 10 is accepted; any other value leaves the count unchanged and does not notify
		// the pager.
		if(i>0 && i<=10)
		{
			this.count = i;
			this.notifyDataSetChanged();
		}
	}
}

/*
 * Supplies TestFragment pages to a pager and keeps every fragment getItem creates in a list, so
 * callers can reach a page by index to start, stop or refresh it. With CONTENT holding a single
 * entry, every page is board "0" and the count starts at one.
 */
package org.torbemex.groovecloud.verticalpager;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.sequencer.Sequencer;
import org.torbemex.groovecloud.sequencer.Session;

public class TestFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	protected static final String[] CONTENT = new String[] { "0" };
	protected static final int[] ICONS = new int[] {
		R.drawable.perm_group_calendar,
		R.drawable.perm_group_user_dictionary,
		R.drawable.perm_group_messages,
		R.drawable.perm_group_personal_info
	};

	/**
	 * Appended on every getItem call and never pruned; a list index is creation order, which need
	 * not match pager position.
	 */
	List<TestFragment> fragments =new ArrayList<TestFragment>();
	
	private int mCount = CONTENT.length;
	Context context;
	Sequencer sequencer;
	Session session;
	BoardActivity boardActivity;


	
	public TestFragmentAdapter(FragmentManager fm,Context context,Sequencer sequencer,Session session,int totalSnares,BoardActivity activity) {
		super(fm);
		this.context =context;
		this.sequencer = sequencer;
		this.session = session;
		this.boardActivity =activity;
	}

	@Override
	public TestFragment getItem(int position) {
		// With one CONTENT entry, position % 1 is always 0, so every page gets "0".
		TestFragment frag = TestFragment.newInstance(CONTENT[position % CONTENT.length],context,sequencer,session,CONTENT.length,boardActivity);
		fragments.add(frag);
		return(frag);
	}
	
	@Override
	public int getCount() {
		return mCount;
	}
	
	/**
	 * Returns null instead of throwing for any index the list lacks, including negative ones.
	 */
	public TestFragment getFragmentAt(int index){
		
		TestFragment frag =null;
		try{
			frag=fragments.get(index);
		} catch(IndexOutOfBoundsException e){
			frag =null;
		}
		
		return frag;
	}
	
	public void startBoard(int idx){
		TestFragment frag =getFragmentAt(idx);
		if(frag!=null){
			frag.startFragment();
		}
	}
	
	/**
	 * Checks indices 0 to 7 of the list, skipping those without a fragment.
	 */
	public void stopAllBoards(){
		for(int i =0;i<TestFragment.TOTAL_BOARDS;++i){
			if(getFragmentAt(i)!=null){
                stopBoard(i);
			}
		}
	}
	
	public void stopBoard(int idx){
		TestFragment frag =getFragmentAt(idx);
		if(frag!=null){
			frag.stopFragment();
		}
	}	
	
	public void updateBoard(int idx){
		TestFragment frag =getFragmentAt(idx);
		if(frag!=null){
			frag.updateBoardCell();
			frag.updateNavigationLayout();
		}
	}

	/**
	 * The fragment is only a presence check; the reset is static and, with -1, dismisses every
	 * first-level menu.
	 */
	public void cleanPopupMess(int idx){
		TestFragment frag =getFragmentAt(idx);
		if(frag!=null){
			TestFragment.SampleSelectorResetAllFirstLevel(-1);

		}
	}
	
	public void updateSelectorBoard(int idx){
		TestFragment frag =getFragmentAt(idx);
		if(frag!=null){
			frag.updateSelectorLayout();
		}
	}
	
	/**
	 * Needs a fragment at idx.
	 */
	public void toggleBoard(int idx){
		TestFragment frag =getFragmentAt(idx);
		frag.updateBoardCell();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return CONTENT[position % CONTENT.length];
	}

	@Override
	public int getIconResId(int index) {
	  // Wraps around the four icons, so index 5 gets the second one.
	  return ICONS[index % ICONS.length];
	}

	/**
	 * Only counts from 1 to 10 are accepted; anything else is ignored without notifying the pager.
	 */
	public void setCount(int count) {
		if (count > 0 && count <= 10) {
			mCount = count;
			notifyDataSetChanged();
		}
	}

}

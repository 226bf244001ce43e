package org.torbemex.groovecloud.verticalpager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * A PagerAdapter supplies the content for a ViewPager. ViewPager
 * will move pages through the different stages of the page cycle using
 * the callbacks provided here.
 */
public abstract class PagerAdapter {
	/**
	 * Observers added through registerDataSetObserver live here and are all notified by
	 * notifyDataSetChanged.
	 */
	private DataSetObservable mObservable = new DataSetObservable();

	/**
	 * Default result of getItemPosition: the item keeps its current position.
	 */
	public static final int POSITION_UNCHANGED = -1;

	/**
	 * Negative like POSITION_UNCHANGED, so neither can be mistaken for a real page index.
	 */
	public static final int POSITION_NONE = -2;

	/**
	 * A hook called on the beginning of page state changes.
	 * 
	 * @param container
	 *            ViewGroup of the ViewPager that page transitions will be
	 *            contained in
	 */
	public void startUpdate(ViewGroup container) {
		// The cast selects the View overload. Without it this call would resolve to itself and
		// recurse until the stack overflows. Subclasses may override either variant.
		this.startUpdate((View) container);
	}

	/**
	 * Create, or bind instance data for this page.
	 * 
	 * @param container
	 *            ViewGroup of the ViewPager that this page will be added to
	 * @param position
	 *            Integer indicating which page in the pager this page will
	 *            correspond to
	 * @return An object that identifies the view in the container for this page
	 */
	public Object instantiateItem(ViewGroup container, int position) {
		return this.instantiateItem((View) container, position);
	}

	/**
	 * Destroy the given page.
	 * 
	 * @param container
	 *            ViewGroup of the ViewPager that this page will be added to
	 * @param position
	 *            Integer indicating which page in the pager this page will
	 *            correspond to
	 * @param object
	 *            page to destroy
	 */
	public void destroyItem(ViewGroup container, int position, Object object) {
		this.destroyItem((View) container, position, object);
	}

	/**
	 * Sets the currently active page
	 * 
	 * @param container
	 *            ViewGroup of the ViewPager that this page will be added to
	 * @param position
	 *            Integer indicating which page in the pager this page will
	 *            correspond to
	 * @param object
	 *            The current active page
	 */
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		this.setPrimaryItem((View) container, position, object);
	}

	/**
	 * A hook called when page state changes are finished.
	 * 
	 * @param container
	 *            ViewGroup of the ViewPager that pages are contained in
	 */
	public void finishUpdate(ViewGroup container) {
		this.finishUpdate((View) container);
	}

	/**
	 * A hook called on the beginning of page state changes.
	 * 
	 * @param container
	 *            containing View in which pages will be displayed.
	 */
	public void startUpdate(View container) {
	}

	/**
	 * Create, or bind instance data for this page.
	 * 
	 * @param container
	 *            containing View in which this page will be displayed.
	 * @param position
	 *            Integer indicating at which position in the pager this page
	 *            will correspond.
	 * @return An object that identifies the view in the container for this page
	 */
	public Object instantiateItem(View container, int position) {
		// A subclass must override one of the two instantiateItem variants, or the first page
		// request throws.
		throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
	}

	/**
	 * Destroy the given page.
	 * 
	 * @param container
	 *            containing View in which pages are displayed
	 * @param position
	 *            Integer indicating which page in the pager this page will
	 *            correspond to
	 * @param object
	 *            page to destroy
	 */
	public void destroyItem(View container, int position, Object object) {
		// Same rule as instantiateItem: one destroyItem variant must be overridden.
		throw new UnsupportedOperationException("Required method destroyItem was not overridden");
	}

	/**
	 * Sets the currently active page
	 * 
	 * @param container
	 *            containing View in which the pages are displayed
	 * @param position
	 *            Integer indicating which page in the pager this page will
	 *            correspond to
	 * @param object
	 *            The current active page
	 */
	public void setPrimaryItem(View container, int position, Object object) {
	}

	/**
	 * A hook called when page state changes are finished.
	 * 
	 * @param container
	 *            containing View in which the pages are displayed
	 */
	public void finishUpdate(View container) {
	}

	public abstract int getCount();

	public abstract boolean isViewFromObject(View view, Object object);

	/**
	 * Null means there is no adapter state to save. The default restoreState ignores whatever it
	 * receives.
	 */
	public Parcelable saveState() {
		return null;
	}

	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	/**
	 * Every item is reported unchanged unless this is overridden to return POSITION_NONE or a new
	 * index.
	 */
	public int getItemPosition(Object object) {
		return POSITION_UNCHANGED;
	}

	public void notifyDataSetChanged() {
		mObservable.notifyChanged();
	}

	/**
	 * Final and package-private, so only classes in this package can attach or detach observers.
	 */
	final void registerDataSetObserver(DataSetObserver observer) {
		mObservable.registerObserver(observer);
	}

	final void unregisterDataSetObserver(DataSetObserver observer) {
		mObservable.unregisterObserver(observer);
	}

	public CharSequence getPageTitle(int position) {
		return null;
	}

	/**
	 * Fraction of the pager's width one page takes; 1 is a full page.
	 */
	public float getPageWidth(int position) {
		return (float) 1;
	}

	/**
	 * Vertical counterpart of getPageWidth; 1 is a full page height.
	 */
	public float getPageHeight(int position) {
		return (float) 1;
	}
}

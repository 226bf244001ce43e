// Replacement for ViewPagerIndicator's IconPagerAdapter (library not served by any registry): its two methods.
package com.viewpagerindicator;

public interface IconPagerAdapter {
	int getIconResId(int index);

	int getCount();
}

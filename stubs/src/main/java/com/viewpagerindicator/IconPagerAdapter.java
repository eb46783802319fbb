// Stand-in for the ViewPagerIndicator library (outside code): a pager adapter that names an icon
// for each page.
package com.viewpagerindicator;

public interface IconPagerAdapter {
	int getIconResId(int index);
}

/*
 * Supplies exactly two fixed views to a ViewPager in reverse order: page 0 is the second
 * constructor view and page 1 the first. Views are added to and removed from the container, and
 * each view serves as its own page key.
 */
package tap.ads;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class TwoPageAdapter extends PagerAdapter 
{
	private View first; private View second;
	public TwoPageAdapter(View f, View s)
	{ first=f; second=s; }

	public int getCount()
	{ return 2; }

	public void destroyItem(ViewGroup container, int position, Object object)
    { container.removeView((View)object); }

	public Object instantiateItem(ViewGroup container, int position)
	{
	    View v = null;
	    switch(position) {
	    // Position 0 shows the second view.
	    case 0: container.addView(second); v=second; break;
	    case 1: container.addView(first); v=first; break;
	    }
	    return v;
	}

	public boolean isViewFromObject(View view, Object o)
	{ return view==o; }
}

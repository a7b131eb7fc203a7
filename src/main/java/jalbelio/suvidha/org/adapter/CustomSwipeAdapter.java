/*
 * Supplies ViewPager pages that each show one image from a resource id array, cycling through the
 * array without end. getCount reports Integer.MAX_VALUE so swiping never reaches a last page.
 * instantiateItem inflates swipe_layout, sets the image chosen by position and adds the page to
 * the container, and destroyItem removes it. Both isViewFromObject and destroyItem cast the page
 * to LinearLayout, so swipe_layout's root must be one.
 */
package jalbelio.suvidha.org.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import jalbelio.suvidha.org.R;

public class CustomSwipeAdapter extends PagerAdapter {

    int[] images;
    private int customPosition=0;
    private LayoutInflater layoutInflater;
    private Context context;

    public CustomSwipeAdapter(Context context,int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // With this count, position 7 on a three-image array shows images[1], since 7 % 3 is 1.
        return Integer.MAX_VALUE ;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == ((LinearLayout) o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The image follows the page position and wraps to 0 after the last
        // one; an empty array makes the modulo throw.
        customPosition = position % images.length;

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.swipe_layout, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.swipe_imageView);

        imageView.setImageResource(images[customPosition]);
        container.addView(view);
        customPosition++;
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}

/*
 * Backs a ViewPager with a list of prebuilt ImageViews, one per page, and an optional parallel
 * list of URLs. Callers add pages through addImage or addImageAt with a placeholder drawable
 * resource. When the pager instantiates a page, the same ImageView is attached to the container,
 * and if a URL exists at that index Picasso loads it over the placeholder, optionally tinting the
 * result. reset empties both lists while the pager is detached, so its current pages are torn down
 * against the old contents.
 */
package nl.syvemex.passenger.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.utils.ThemeUtils;

public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Holds ImageView instances; index i here lines up with URL i in imageUrls.
     */
    public ArrayList images;
    public ArrayList imageUrls;
    private Context context;
    private boolean tintEnabled = false;

    public ImagePagerAdapter(Context context) {
        this.images = new ArrayList();
        this.imageUrls = new ArrayList();
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) this.images.get(position));
    }

    @Override
    public int getCount() {
        return this.images.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages still in images keep their current index, while a view no longer listed returns
        // POSITION_NONE, so after notifyDataSetChanged the pager removes it.
        int index = this.images.indexOf(object);

        if (index == -1) {
            return POSITION_NONE;
        } else {
            return index;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        final ImageView imageView = (ImageView) this.images.get(position);

        // Without a URL at this index the page keeps the drawable set in addImageAt; for example,
        // 3 images and 2 URLs leave page 2 on its resource image.
        if (this.imageUrls != null && !this.imageUrls.isEmpty() & position < this.imageUrls.size()) {
            if (!tintEnabled) {
                Picasso.with(context)
                        .load((String) this.imageUrls.get(position))
                        .into((imageView));
            } else {
                Picasso.with(context)
                        .load((String)this.imageUrls.get(position))
                        .into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                // Runs only after a successful load, so the tint and background
                                // apply to the downloaded drawable; a failed load leaves the
                                // placeholder as it was.
                                DrawableCompat.setTint(imageView.getDrawable(), context.getResources().getColor(R.color.gray_middle));
                                imageView.setBackgroundColor(ThemeUtils.resolveThemeColor(context, android.R.attr.colorBackground));
                            }

                            @Override
                            public void onError() { }
                        });
            }
        }

        container.addView(imageView);

        // The view itself is the page key that isViewFromObject and getItemPosition compare
        // against.
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void addImage(Integer resourceId, Context context) {
        this.addImageAt(resourceId, context, images.size());
    }

    /**
     * Only images grows here; imageUrls is filled by callers directly, and the two lists are
     * paired by index.
     */
    public void addImageAt(Integer resourceId, Context context, int position) {
        ImageView temp = new ImageView(context);
        ViewPager.LayoutParams imageLayout = new ViewPager.LayoutParams();
        imageLayout.gravity = 17;

        temp.setAdjustViewBounds(true);
        temp.setLayoutParams(imageLayout);
        temp.setImageResource(resourceId);
        this.images.add(position, temp);

        this.notifyDataSetChanged();
    }

    public String getImageUrl(int position) {
        if (this.imageUrls != null && this.imageUrls.size() > position) {

           return  (String) this.imageUrls.get(position);
        } else {

            return null;
        }
    }

    public void reset(ViewPager pager) {
        this.imageUrls.clear();
        // Detaching first makes the pager destroy its current pages while images still holds them,
        // since destroyItem looks each one up by position; clearing images before this would leave
        // those lookups with nothing to find.
        pager.setAdapter(null);
        this.images.clear();
        pager.setAdapter(this);
    }

    /**
     * Read in instantiateItem, so it affects only pages created after the change.
     */
    public void setTintEnabled(boolean enabled) {
        tintEnabled = enabled;
    }
}

/*
 * Pages through nine fixed vehicle-type icons and marks the selected one by removing its grey
 * tint, while the other icons keep it. instantiateItem creates each page's ImageView and stores it
 * in the field for that position. setPic finds the previous and new selection through imageViewAt,
 * moves the tint and notifies the pager. finishUpdate reapplies the stored selection after each
 * pager update. If setPic throws, it is retried on the adapter's handler after 100 ms.
 */
package nl.syvemex.passenger.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.utils.ThemeUtils;

import timber.log.Timber;

public class VehicleTypePagerAdapter extends PagerAdapter {

    /**
     * Bound to the looper of the thread that builds the adapter. Its only queued work is setPic
     * retries.
     */
    Handler handler = new Handler();

    Context context;
    ImageView defaultImage;

    ImageView image1;
    ImageView image2;

    ImageView image3;
    ImageView image4;

    ImageView image5;

    ImageView image6;

    ImageView image7;

    ImageView image8;

    /**
     * -1 means nothing is selected, and finishUpdate skips reapplying a selection in that case.
     */
    private int selectedIndex = -1;

    public VehicleTypePagerAdapter(Context context) {
        this.context = context;
    }

    private void retrySetPic(Integer selectedIndex) {
        setPic(selectedIndex);
    }

    /**
     * Any index outside 1 to 8, including 0, maps to defaultImage.
     */
    private ImageView imageViewAt(int index) {
        switch (index) {
            case 1:
                return image1;

            case 2:
                return image2;

            case 3:
                return image3;

            case 4:
                return image4;

            case 5:
                return image5;

            case 6:
                return image6;

            case 7:
                return image7;

            case 8:
                return image8;

            default:
                return defaultImage;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        // Pages may be recreated with fresh grey icons, so the stored selection is applied again
        // after every update.
        if (selectedIndex >= 0) {
            setPic(selectedIndex);
        }
    }

    @Override
    public int getCount() {
        // Positions 0 to 8: position 0 is the question icon, and 1 to 8 are the vehicle icons.
        return 9;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every new page starts grey. Only setPic clears the tint.
        int greyColor = ThemeUtils.resolveThemeColor(context, R.attr.colorGrayMedium);

        switch (position) {
            case 0:
                defaultImage = new ImageView(context);
                defaultImage.setImageResource(R.drawable.ic_question);
                defaultImage.setColorFilter(greyColor);

                container.addView(defaultImage);
                return defaultImage;

            case 1:
                image1 = new ImageView(context);
                image1.setImageResource(R.drawable.ic_bus);
                image1.setColorFilter(greyColor);

                container.addView(image1);
                return image1;

            case 2:
                image2 = new ImageView(context);
                image2.setImageResource(R.drawable.ic_coupe);
                image2.setColorFilter(greyColor);

                container.addView(image2);
                return image2;

            case 3:
                image3 = new ImageView(context);
                image3.setImageResource(R.drawable.ic_bike);
                image3.setColorFilter(greyColor);

                container.addView(image3);
                return image3;

            case 4:
                image4 = new ImageView(context);
                image4.setImageResource(R.drawable.ic_bus_mini);
                image4.setColorFilter(greyColor);

                container.addView(image4);
                return image4;

            case 5:
                image5 = new ImageView(context);
                image5.setImageResource(R.drawable.ic_car_side);
                image5.setColorFilter(greyColor);

                container.addView(image5);
                return image5;

            case 6:
                image6 = new ImageView(context);
                image6.setImageResource(R.drawable.ic_taxi);
                image6.setColorFilter(greyColor);

                container.addView(image6);
                return image6;

            case 7:
                image7 = new ImageView(context);
                image7.setImageResource(R.drawable.ic_plane);
                image7.setColorFilter(greyColor);

                container.addView(image7);
                return image7;

            case 8:
                image8 = new ImageView(context);
                image8.setImageResource(R.drawable.ic_suv);
                image8.setColorFilter(greyColor);

                container.addView(image8);
                return image8;
        }

        defaultImage = new ImageView(context);
        defaultImage.setImageResource(R.drawable.ic_car_general);
        defaultImage.setColorFilter(greyColor);

        container.addView(defaultImage);
        return defaultImage;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its ImageView itself, so an identity check is enough.
        return view == object;
    }

    public void setPic(Integer index)
    {
        try {

            int lastSelectedIndex = selectedIndex;
            selectedIndex = index;

            int greyColor = ThemeUtils.resolveThemeColor(context, R.attr.colorGrayMedium);
            // Drops any pending retry, so an older index cannot override this call.
            handler.removeCallbacksAndMessages(null);

            // Does nothing until page 0 exists, but selectedIndex is already stored, so
            // finishUpdate applies it once pages are created.
            if (defaultImage != null) {
                ImageView lastSelectedImage = null;
                if (lastSelectedIndex >= 0) {
                    lastSelectedImage = imageViewAt(lastSelectedIndex);
                }

                // A page that has not been created yet yields null here. The getColorFilter call
                // below then throws, which leads to the catch and the retry.
                ImageView selectedImage = imageViewAt(index);

                // A null filter means this icon is already highlighted. Selecting it again changes
                // nothing and does not notify the pager again.
                if (selectedImage.getColorFilter() != null) {

                    if (lastSelectedImage != null) {
                        // Grey out last selected button
                        lastSelectedImage.setColorFilter(greyColor);
                    }

                    // Remove the grey from selected button
                    selectedImage.setColorFilter(null);

                    notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            // Logs any exception under the "psngr.vehicle" tag and schedules setPic again with the
            // same index 100 ms later.
            Timber.tag("psngr.vehicle").d(e, "ERROR VehicleTypeAdapter.setPic");

            handler.postDelayed(() -> retrySetPic(index), 100);
        }
    }
}

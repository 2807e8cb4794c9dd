// Stands in for the big-image preview's cc.shinichi.library.view.listener.OnBigImagePageChangeListener
// (library not served by any registry).
package cc.shinichi.library.view.listener;

/** Page changes of the preview, as a ViewPager reports them. */
public interface OnBigImagePageChangeListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}

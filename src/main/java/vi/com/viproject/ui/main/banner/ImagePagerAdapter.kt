/*
 * Gives a ViewPager one page per string in the list. Each page is a new ImageView that Glide loads
 * from that string. The page is added to the pager's container and removed again when the pager
 * drops it.
 */
package vi.com.viproject.ui.main.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide

/**
 * One page per image URL, each an ImageView loaded with Glide.
 */
class ImagePagerAdapter(private val context: Context, private val images: List<String>?) : PagerAdapter() {

    /**
     * A null list gives zero pages, so the pager never asks instantiateItem for a page and never
     * reaches the !! on a null list.
     */
    override fun getCount(): Int = images?.size ?: 0

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        Glide.with(context).load(images!![position]).into(imageView)
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}

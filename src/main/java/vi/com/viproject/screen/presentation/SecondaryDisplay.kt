package vi.com.viproject.screen.presentation

import android.app.Presentation
import android.content.Context
import android.view.Display
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import com.bumptech.glide.Glide
import vi.com.viproject.util.FileUtil

/**
 * Ad screen on the secondary display: plays the ad video it is given, or shows the ad image.
 */
class SecondaryDisplay(context: Context, display: Display?) : Presentation(context, display) {

    private val videoView = VideoView(getContext())
    private val imageView = ImageView(getContext())

    init {
        val layout = FrameLayout(getContext())
        layout.addView(videoView)
        layout.addView(imageView)
        setContentView(layout)
    }

    interface Callback {
        fun onVideoEnd()
    }

    // The callback runs when the video ends, or when it cannot be played.
    fun playVideo(path: String?, callback: Callback) {
        imageView.visibility = View.GONE
        videoView.visibility = View.VISIBLE
        videoView.setOnCompletionListener { callback.onVideoEnd() }
        videoView.setOnErrorListener { _, _, _ ->
            callback.onVideoEnd()
            true
        }
        // A downloaded copy plays from the cache; otherwise the URL is streamed.
        videoView.setVideoPath(FileUtil.findMatchingFile(path) ?: path)
        videoView.start()
    }

    fun showImage(path: String?) {
        videoView.stopPlayback()
        videoView.visibility = View.GONE
        imageView.visibility = View.VISIBLE
        Glide.with(getContext()).load(path).into(imageView)
    }
}

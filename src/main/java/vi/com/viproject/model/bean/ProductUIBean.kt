/*
 * Carries home-screen layout settings: a 3-row by 6-column grid by default, display toggles, and
 * pixel heights and spacing.
 */
package vi.com.viproject.model.bean

import java.io.Serializable
import vi.com.viproject.R
import vi.com.viproject.app.App

class ProductUIBean : Serializable {

    var isMore: Boolean = false // 是否显示更多货道
    var isCheckLight: Boolean = false // 点击货道之后是否检测照明灯

    var hang = 3   // 机器行
    var lie = 6   // 机器列

    var detailStyle: Int = 0
    var showVideoVoice: Boolean = false // 是否显示播放按钮
    var showHomeVideo: Boolean = true // 是否显示主页视频
    var showQRCode: Boolean = false // 是否显示二维码
    var showFullAD: Boolean = false // 是否播放视频

    /**
     * These pixel sizes are read from App.instance's dimension resources once, when each bean is
     * built. App.instance must therefore be ready first, and later resource changes never reach an
     * existing bean.
     */
    var hToolbar = App.instance.getResources().getDimensionPixelSize(R.dimen.h_tool_bar) // 顶部工具栏高度
    var hVideo = App.instance.getResources().getDimensionPixelSize(R.dimen.h_homeVideo) // home视频高度
    var hInfo = App.instance.getResources().getDimensionPixelSize(R.dimen.h_merchine_info) // info高度

    var margin = App.instance.getResources().getDimensionPixelSize(R.dimen.m_product_test) // 货道间距
}

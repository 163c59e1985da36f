/*
 * Serializable temperature-settings payload: a mode value plus, for each of three probes, an
 * enable flag with upper and lower limits.
 */
package vi.com.viproject.model.bean

import java.io.Serializable

/**
 * 描述：温度设置
 */
class TempSendBean : Serializable {

    /**
     * mType, clientID and time have private setters, so only this class can assign them.
     */
    var mType :String? = null
        private set
    var clientID :String? = null
        private set
    var time :String? = null
        private set

    // 模式
    var auto :Int = 0

    var useT1 = true             // 是否使用1号探头
    var Upper1 = 5               // 1号探头上限温度
    var Lower1 = 3               // 1号探头下限温度

    var useT2 = true             // 是否使用2号探头
    var Upper2 = -1              // 2号探头上限温度
    var Lower2 = -10             // 2号探头下限温度

    var useT3 = false            // 是否使用3号探头
    var Upper3 = 0               // 3号探头上限温度
    var Lower3 = 0               // 3号探头下限温度

}

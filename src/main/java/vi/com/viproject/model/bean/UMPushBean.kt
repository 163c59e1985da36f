/*
 * Serializable holder for a push reply: data, time and clientID strings.
 */
package vi.com.viproject.model.bean

import java.io.Serializable

/**
 * 推送返回实体
 */
class UMPushBean :  Serializable {

    var data :String? = null
    var time :String? = null
    var clientID :String? = null

}

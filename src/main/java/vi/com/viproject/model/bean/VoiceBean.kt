/*
 * Realm entity pairing a broadcast text with its voice file path.
 */
package vi.com.viproject.model.bean

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.io.Serializable

/**
 * 描述：播报语音实体
 */

@RealmClass
open class VoiceBean : RealmObject(), Serializable {

    /**
     * Primary key, so each text stores one path.
     */
    @PrimaryKey
    var text :String? = null            // 语音播报文本
    var path :String? = null            // 文本对应语音文件路径
}

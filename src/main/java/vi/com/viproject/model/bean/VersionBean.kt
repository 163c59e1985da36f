/*
 * Plain version entity: nullable version text and integer testmode.
 */
package vi.com.viproject.model.bean

/**
 * 描述：版本号实体
 */
class VersionBean {

    var version: String? = null         // 版本号
    var testmode: Int = 0               // 测试模式

    /**
     * Prints as VersionBean{Version='x', Testmode=0}; a null version appears as null.
     */
    override fun toString(): String {
        return "VersionBean{" +
                "Version='" + version + '\''.toString() +
                ", Testmode=" + testmode +
                '}'.toString()
    }
}

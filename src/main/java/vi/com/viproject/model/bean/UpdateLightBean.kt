/*
 * Parameter reply whose setup list of LightBean defaults to empty, not null.
 */
package vi.com.viproject.model.bean

import java.io.Serializable

/**
 * 描述：参数返回-固定key->{"setup": [{},{}]}
 */
class UpdateLightBean : MsgBase(),Serializable{

    var setup : List<LightBean> = arrayListOf()

}

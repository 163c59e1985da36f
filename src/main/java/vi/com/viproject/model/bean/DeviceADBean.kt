/*
 * Plain holder for a list of picture URLs and two single URLs, all null until set.
 */
package vi.com.viproject.model.bean

class DeviceADBean {

    var qualificationPicUrl:List<String>? = null
    var medicineAdPicUrl:String?= null
    var medicineHomeUrl:String? = null
}

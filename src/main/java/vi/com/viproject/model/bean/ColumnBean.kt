/*
 * Plain holder pairing a numeric category id, zero by default, with an optional category name.
 */
package vi.com.viproject.model.bean

class ColumnBean {
    var categoryId =0
    var categoryName:String?=null
}
